package app.board;

import app.solnorix.ogfa.bitaim.model.Fwqr;
import app.overlay.state.OverlayState;

import com.google.android.gms.tasks.OnSuccessListener;

import d.c.d.q.p;
import d.c.d.u.b0.k;
import d.c.d.u.u;

import java.util.Map;

/**
 * A success callback that maps the snapshot to Fwqr and copies every field into the static
 * OverlayState.
 */
public final class PojoSnapshotHandler implements OnSuccessListener {
	@Override
	public void onSuccess(Object obj) {

		d.c.d.u.f_2 dataSnapshot = (d.c.d.u.f_2) obj;

		// When a() is false, nothing in OverlayState changes, and debugMode keeps its previous
		// value.
		if (dataSnapshot.a()) {
			d.c.d.u.f_2.a_2 serverTimestampBehavior = d.c.d.u.f_2.a_2.g;
			p.j(Fwqr.class, "Provided POJO type must not be null.");
			p.j(serverTimestampBehavior, "Provided serverTimestampBehavior value must not be null.");
			p.j(serverTimestampBehavior, "Provided serverTimestampBehavior value must not be null.");
			u dataWriter = new u(dataSnapshot.a, serverTimestampBehavior);
			d.c.d.u.y.d_2 document = dataSnapshot.c;
			Object converted = null;
			Map<String, Object> data;
			if (document == null) {
				data = null;
			} else {
				data = dataWriter.a(document.g().f());
			}
			if (data != null) {
				d.c.d.u.e_2 reference = new d.c.d.u.e_2(dataSnapshot.b, dataSnapshot.a);
				converted = k.c(data, Fwqr.class, new k.b_2(k.c_2.d, reference));
			}
			Fwqr fwqr = (Fwqr) converted;
			OverlayState.titleText = fwqr.getMt();
			OverlayState.hintText = fwqr.getBx();
			OverlayState.updateJson = fwqr.getVl();
			OverlayState.subtitleText = fwqr.getUl();
			OverlayState.errorText = fwqr.getAd();
			OverlayState.statusText = fwqr.getIm();
			OverlayState.fallbackText = fwqr.getSp();
			OverlayState.successText = fwqr.getCv();
			OverlayState.capturing = fwqr.isSu();
			OverlayState.enabled = fwqr.isFt();
			OverlayState.showAds = fwqr.isSa();
			// This is set only after every field above has been copied from the same Fwqr.
			OverlayState.debugMode = true;
		}
	}
}
