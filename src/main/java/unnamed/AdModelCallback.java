/*
 * Stores the ad URL from the ad-model response in the static StartActivity.adUrl, which
 * StartHandler later puts in the home screen intent.
 */
package unnamed;

import com.obmedor.yanji.activity.StartActivity;

public class AdModelCallback implements ResponseCallback{

	final StartActivity activity;
	
	public AdModelCallback(final StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(final ResponseData data) {
		// With null data, adUrl keeps whatever value it already had.
		if (data != null) {
			AdModel adModel = (AdModel) data;
			StartActivity.adUrl = adModel.getAdUrl();
			Logs.debug(StartActivity.getTag(activity)
					+ "-getADModel-returnData",
					"adUrl=" + StartActivity.adUrl);
		}
	}

}
