/*
 * Turns a Firestore document snapshot into an AppConfig by running Firestore's own conversion
 * steps directly. UserDataWriter converts the stored fields to plain Java values, and
 * CustomClassMapper then binds those values to AppConfig.
 */
package app.board;

import app.solnorix.ogfa.bitaim.model.AppConfig;
import app.overlay.state.OverlayState;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.UserDataWriter;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.util.CustomClassMapper;
import com.google.firebase.firestore.util.Preconditions;

import java.util.Map;

/**
 * A success callback that maps the snapshot to AppConfig and copies every field into the static
 * OverlayState.
 */
public final class PojoSnapshotHandler implements OnSuccessListener {
	@Override
	public void onSuccess(Object obj) {

		// Any result that is not a DocumentSnapshot makes this cast throw ClassCastException.
		DocumentSnapshot dataSnapshot = (DocumentSnapshot) obj;

		// When exists() is false, nothing in OverlayState changes, and configLoaded keeps its previous
		// value.
		if (dataSnapshot.exists()) {
			// With DEFAULT, server timestamps that are still pending come back as null rather than
			// as estimates.
			DocumentSnapshot.ServerTimestampBehavior serverTimestampBehavior = DocumentSnapshot.ServerTimestampBehavior.DEFAULT;
			Preconditions.checkNotNull(AppConfig.class, "Provided POJO type must not be null.");
			Preconditions.checkNotNull(serverTimestampBehavior, "Provided serverTimestampBehavior value must not be null.");
			Preconditions.checkNotNull(serverTimestampBehavior, "Provided serverTimestampBehavior value must not be null.");
			UserDataWriter dataWriter = new UserDataWriter(dataSnapshot.firestore, serverTimestampBehavior);
			Document document = dataSnapshot.doc;
			Object converted = null;
			Map<String, Object> data;
			if (document == null) {
				data = null;
			} else {
				// Fields are converted from the document's internal field map, with timestamps
				// handled per the behavior chosen above.
				data = dataWriter.convertObject(document.getData().getFieldsMap());
			}
			if (data != null) {
				// The context carries this document's reference and an empty error path, so
				// mapping errors are reported from the document root.
				DocumentReference reference = new DocumentReference(dataSnapshot.key, dataSnapshot.firestore);
				converted = CustomClassMapper.deserializeToClass(data, AppConfig.class,
						new CustomClassMapper.DeserializeContext(CustomClassMapper.ErrorPath.EMPTY, reference));
			}
			// converted stays null when the document has no data. The first getter call below then
			// throws NullPointerException before any OverlayState field changes.
			AppConfig config = (AppConfig) converted;
			OverlayState.notice = config.getMt();
			OverlayState.boardMasks = config.getBx();
			OverlayState.updateJson = config.getVl();
			OverlayState.storeLink = config.getUl();
			OverlayState.adUnitId = config.getAd();
			OverlayState.statusText = config.getIm();
			OverlayState.planPrices = config.getSp();
			OverlayState.successText = config.getCv();
			OverlayState.usageUpload = config.isSu();
			OverlayState.enabled = config.isFt();
			OverlayState.showAds = config.isSa();
			// This is set only after every field above has been copied from the same AppConfig.
			OverlayState.configLoaded = true;
		}
	}
}
