package app.board;

/**
 * A failure callback that discards the exception, so nothing is reported.
 */
public final class NoOpFailureListener implements d.c.b.b.j.d_2 {
	@Override
	public void d(Exception e) {
	}
}
