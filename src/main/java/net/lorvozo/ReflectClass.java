package net.lorvozo;

import com.google.android.gms.ads.AdView;

public class ReflectClass {
	
	public static void setLayerType(AdView adView){
		try {
			// 1 is View.LAYER_TYPE_SOFTWARE. Any failure is ignored and the view keeps its current
			// layer type.
			adView.setLayerType(1, null);
		} catch (Exception e) { }
	}
}
