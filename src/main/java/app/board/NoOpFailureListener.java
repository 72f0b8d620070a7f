/*
 * Ignores every failure it gets: the empty onFailure drops the exception.
 */
package app.board;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpFailureListener implements OnFailureListener {
	@Override
	public void onFailure(Exception e) {
	}
}
