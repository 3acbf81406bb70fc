package net.lorvozo;

import android.view.View;

import com.google.android.gms.ads.AdView;

public class ReflectClass {
	
	public static void setLayerType(AdView adView){
		try {
			// Any failure is ignored and the view keeps its current layer type.
			adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) { }
	}
}
