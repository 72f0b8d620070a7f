/*
 * An immutable record of one usage session: device model, API level, app version, total and
 * available RAM, session time, a slow-mode flag and a timestamp. Every field is final and set only
 * by the constructor. The timestamp is typed Object, so it holds whatever value the caller passes.
 */
package app.solnorix.ogfa.bitaim.model;

/** One usage record under Usage_Data. */
public class UsageInfo {
    private final String model, version;
    private final long apiLevel, totalRAM, availRAM, sessionTime;
    private final boolean slowMode;
    private final Object timestamp;

    /**
     * The argument order interleaves types and differs from the field order: version comes third,
     * slowMode fifth and availRAM sixth. Positional calls must follow it exactly.
     */
    public UsageInfo(String model, long apiLevel, String version, long totalRAM, boolean slowMode, long availRAM, long sessionTime, Object timestamp) {
        this.model = model;
        this.apiLevel = apiLevel;
        this.version = version;
        this.totalRAM = totalRAM;
        this.slowMode = slowMode;
        this.availRAM = availRAM;
        this.sessionTime = sessionTime;
        this.timestamp = timestamp;
    }

    public String getModel() { return model; }
    public long getApiLevel() { return apiLevel; }
    public String getVersion() { return version; }
    public long getTotalRAM() { return totalRAM; }
    public boolean isSlowMode() { return slowMode; }
    public long getAvailRAM() { return availRAM; }
    public long getSessionTime() { return sessionTime; }
    public Object getTimestamp() { return timestamp; }
}
