/*
 * Feeds VAST 2 documents to OISad.parseFromString and checks what the parser reports and which
 * fields of the ad it fills. parse resets result to "none" and installs a listener that overwrites
 * it, so each assertion sees the outcome of the latest parse only. No looper is pumped, so these
 * tests expect the listener to be called before parseFromString returns. The cases cover a video
 * linear read from a file, an image linear with icons and a NonLinearAds reminder, the kinds of
 * non-linear resource, a VPAID media file and documents that must fail.
 */
package com.peltevel.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The parser's branches: what each kind of VAST 2 document gives the model. */
@RunWith(RobolectricTestRunner.class)
public class OISvast2Test {

	private String result;

	/**
	 * root names the element the parse starts from: "VAST" for a whole document, "NonLinearAds"
	 * for a reminder fragment kept from an earlier parse.
	 */
	private OISad parse(String xml, String root) {
		OISad ad = new OISad();
		result = "none";
		ad.setParserListener(new OISvast2.ParserListener() {
			public void onParseComplete() {
				result = "complete";
			}

			public void onParseError() {
				result = "error";
			}
		});
		ad.parseFromString(xml, root);
		return ad;
	}

	/**
	 * Wraps the creatives in a minimal inline ad with one impression address, so each test writes
	 * only the Creatives part.
	 */
	private static String vast(String creatives) {
		return "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>t</AdSystem><Impression>http://ae.amgdgt.com/track/impression</Impression><Creatives>"
				+ creatives + "</Creatives></InLine></Ad></VAST>";
	}

	@Test
	public void standInPrerollIsAVideoLinear() throws Exception {
		// The path is resolved against the working directory of the test run.
		OISad ad = parse(new String(Files.readAllBytes(Paths.get("stubs/data/preroll.xml")), "UTF-8"), "VAST");
		assertEquals("complete", result);
		assertEquals("vast2", ad.getAdType());
		// assertSame requires the very same String object as the literal "video", not just equal
		// text.
		assertSame("video", ad.getMediaType());
		assertEquals("http://ae.amgdgt.com/media/preroll.mp4", ad.getMediaFile());
		assertEquals(640, ad.getMediaWidth());
		assertEquals(360, ad.getMediaHeight());
		assertTrue(ad.isMediaScalable() && ad.isMediaMaintainAspectRatio());
		assertEquals(15, ad.getDuration());
		assertEquals("http://ae.amgdgt.com/media/click", ad.getClickThrough());
		assertEquals("", ad.getReminder());
		assertEquals("", ad.getResource());
		assertEquals(0, ad.getLinearMenu().size());
	}

	@Test
	public void imageLinearWithIconsKeepsItsNonLinearAdsAsReminder() {
		String nonLinearAds = "<NonLinearAds><TrackingEvents><Tracking event=\"start\">http://ae.amgdgt.com/track/o</Tracking></TrackingEvents>"
				+ "<NonLinear width=\"468\" height=\"60\"><StaticResource creativeType=\"image/png\"><![CDATA[http://ae.amgdgt.com/media/o.png]]></StaticResource>"
				+ "<NonLinearClickThrough>http://ae.amgdgt.com/media/oclick</NonLinearClickThrough></NonLinear></NonLinearAds>";
		OISad ad = parse(vast("<Creative><Linear><Duration>00:01:10.500</Duration>"
				+ "<VideoClicks><ClickThrough>http://ae.amgdgt.com/media/click</ClickThrough></VideoClicks>"
				+ "<MediaFiles><MediaFile type=\"image/jpeg\" width=\"300\" height=\"250\" scalable=\"false\" maintainAspectRatio=\"false\">http://ae.amgdgt.com/media/a.jpg</MediaFile></MediaFiles>"
				+ "<Icons><Icon program=\"p\" width=\"40\" height=\"30\" xPosition=\"right\" yPosition=\"-10\"><StaticResource creativeType=\"image/png\">http://ae.amgdgt.com/media/i.png</StaticResource>"
				+ "<IconClicks><IconClickThrough>http://ae.amgdgt.com/media/iclick</IconClickThrough><IconClickTracking>http://ae.amgdgt.com/track/icon</IconClickTracking></IconClicks></Icon></Icons>"
				+ "</Linear></Creative><Creative>" + nonLinearAds + "</Creative>"), "VAST");
		assertEquals("complete", result);
		assertSame("image", ad.getMediaType());
		// 00:01:10.500 is 60 + 10 = 70 s plus half a second, and the fraction is dropped, giving
		// 70.
		assertEquals(70, ad.getDuration());
		assertTrue(!ad.isMediaScalable() && !ad.isMediaMaintainAspectRatio());
		assertEquals("http://ae.amgdgt.com/media/click", ad.getClickThrough());
		// the linear's ad shows no overlay itself
		assertEquals("", ad.getResource());
		assertEquals("overlay", ad.getLinearMenuPosition());
		OISvast2.SClinearIcon icon = ad.getLinearMenu().get(0);
		assertEquals("40x30 right -10 http://ae.amgdgt.com/media/i.png http://ae.amgdgt.com/media/iclick http://ae.amgdgt.com/track/icon",
				icon.width + "x" + icon.height + " " + icon.xPos + " " + icon.yPos + " " + icon.resource + " " + icon.click + " " + icon.clickTrack);
		assertEquals("", icon.socialNetwork + icon.socialMessage + icon.socialURL + icon.socialImage);
		// The reminder is the whole NonLinearAds element kept as raw text, identical to the input,
		// with its CDATA section still in place.
		assertEquals(nonLinearAds, ad.getReminder());

		// the overlay slot parses the reminder later
		OISad overlay = parse(ad.getReminder(), "NonLinearAds");
		assertEquals("complete", result);
		assertEquals("vast2", overlay.getAdType());
		assertEquals("", overlay.getMediaType());
		assertEquals("StaticResource", overlay.getResourceType());
		// Parsed on its own, the fragment yields the address without its CDATA wrapper.
		assertEquals("http://ae.amgdgt.com/media/o.png", overlay.getResource());
		assertEquals(468, overlay.getResourceWidth());
		assertEquals(60, overlay.getResourceHeight());
		assertEquals("http://ae.amgdgt.com/media/oclick", overlay.getClickThrough());
		assertEquals("", overlay.getReminder());
	}

	@Test
	public void nonLinearResourcesKeepTheirKind() {
		OISad iframe = parse(vast("<Creative><NonLinearAds><NonLinear width=\"320\" height=\"50\"><IFrameResource>http://ae.amgdgt.com/media/f.html</IFrameResource></NonLinear></NonLinearAds></Creative>"), "VAST");
		assertEquals("IFrameResource http://ae.amgdgt.com/media/f.html", iframe.getResourceType() + " " + iframe.getResource());
		OISad html = parse(vast("<Creative><NonLinearAds><NonLinear width=\"320\" height=\"50\" apiFramework=\"MRAID\"><HTMLResource><![CDATA[<b>ad</b>]]></HTMLResource></NonLinear></NonLinearAds></Creative>"), "VAST");
		assertEquals("HTMLResource <b>ad</b>", html.getResourceType() + " " + html.getResource());
		// apiFramework MRAID on the NonLinear sets the ad type to the lower-case "mraid", and a
		// non-linear gives no media file.
		assertEquals("mraid", html.getAdType());
		assertEquals("", html.getMediaFile());
	}

	@Test
	public void vpaidMediaFileIsAResourceNotAMedia() {
		OISad ad = parse(vast("<Creative><Linear><Duration>00:00:30</Duration><MediaFiles>"
				+ "<MediaFile type=\"application/javascript\" apiFramework=\"VPAID\" width=\"640\" height=\"480\">http://ae.amgdgt.com/media/vpaid.js</MediaFile>"
				+ "<MediaFile type=\"video/mp4\" width=\"640\" height=\"480\">http://ae.amgdgt.com/media/v.mp4</MediaFile></MediaFiles></Linear></Creative>"), "VAST");
		// A MediaFile with apiFramework VPAID becomes the resource, and the mp4 file listed after
		// it is not taken as media, though the width of 640 is still set.
		assertEquals("vpaid", ad.getAdType());
		assertEquals("http://ae.amgdgt.com/media/vpaid.js", ad.getResource());
		assertEquals("", ad.getMediaFile());
		assertEquals("", ad.getMediaType());
		assertEquals(640, ad.getMediaWidth());
	}

	@Test
	public void brokenOrForeignDocumentIsAParseError() {
		// Three ways to fail: XML that is never closed, a document whose root is not VAST, and a
		// Duration that is not a time.
		parse(vast("<Creative><Linear>"), "VAST");
		assertEquals("error", result);
		parse("<html><body>not found</body></html>", "VAST");
		assertEquals("error", result);
		parse(vast("<Creative><Linear><Duration>soon</Duration></Linear></Creative>"), "VAST");
		assertEquals("error", result);
	}

}
