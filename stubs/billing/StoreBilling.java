// Plain stand-in for the store's billing service: reachable, and every purchase answers unpaid unless a test set paid.
package billing;

public final class StoreBilling {
    public static boolean paid;

    public static boolean isSupported() {
        return true;
    }

    public static boolean purchase(String sku) {
        return paid;
    }
}
