package com.video.superpower;

public class DATA_AD_SERVER {
	public String LIST_AD_PACKAGE = "";//link app
	public String icon_ad = "";//link icon anh
	public String video_ad = "";// link file video
	public String type_ads = "";// ad type
	public DATA_AD_SERVER(String pack, String icon_ad, String video_ad,
			String type_ads) {
		super();
		// LIST_AD_PACKAGE takes the pack argument; the other three fields keep their parameter
		// names.
		LIST_AD_PACKAGE = pack;
		this.icon_ad = icon_ad;
		this.video_ad = video_ad;
		this.type_ads = type_ads;
	}

}
