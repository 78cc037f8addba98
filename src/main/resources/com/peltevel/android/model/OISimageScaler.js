// Scales the linear image ad (img#ad) to the window by the page's scaleMode: "scale" fits it
// keeping its aspect ratio, "noasp" fills the window, "original" keeps its own size; centred.
function scaleAd() {
	var ad = document.getElementById("ad");
	var w = window.innerWidth, h = window.innerHeight;
	var iw = ad.naturalWidth, ih = ad.naturalHeight;
	if (scaleMode == "noasp") {
		iw = w;
		ih = h;
	} else if (scaleMode == "scale") {
		var r = Math.min(w / iw, h / ih);
		iw = iw * r;
		ih = ih * r;
	}
	ad.style.position = "absolute";
	ad.style.width = iw + "px";
	ad.style.height = ih + "px";
	ad.style.left = ((w - iw) / 2) + "px";
	ad.style.top = ((h - ih) / 2) + "px";
}
