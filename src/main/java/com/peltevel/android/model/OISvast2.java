package com.peltevel.android.model;

import android.os.Handler;
import android.os.Looper;

import com.peltevel.android.utils.OIShttp;
import com.peltevel.android.utils.OISlog;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parser of VAST 2 InLine ads: the linear (video, image or VPAID media file, its icons as VAST 3
 * writes them) or the non-linear (static, iframe or HTML resource), with their click-throughs and
 * tracking addresses. Strings are never null; what the document does not give stays empty.
 */
public class OISvast2 {

	/** The resource elements of a non-linear or an icon, in the order they are looked for. */
	private static final String[] RESOURCE_TYPES = { "StaticResource", "IFrameResource", "HTMLResource" };

	/** Tracking addresses by event name ("impression", "error", "click", "start", ...). */
	protected HashMap<String, ArrayList<String>> trackers = new HashMap<String, ArrayList<String>>();

	private ParserListener pListener;

	/**
	 * Stays "vast2" unless a media file or non-linear names an apiFramework, which is then stored
	 * in lower case.
	 */
	private String adType = "vast2";
	private String mediaType = "";
	private String mediaFile = "";
	/**
	 * 0 when the attribute is missing or empty.
	 */
	private int mediaWidth, mediaHeight;
	/**
	 * Only an explicit "false" turns these off.
	 */
	private boolean mediaScalable = true;
	private boolean mediaMaintainAspectRatio = true;
	private int duration;
	private String clickThrough = "";
	private String resource = "";
	private String resourceType = "";
	private int resourceWidth, resourceHeight;
	private String reminder = "";
	private ArrayList<SClinearIcon> linearMenu = new ArrayList<SClinearIcon>();

	/**
	 * Set this before parsing; with no listener, the end of parsing is not reported.
	 */
	public void setParserListener(ParserListener listener) {
		this.pListener = listener;
	}

	/**
	 * Fetches the VAST document off the UI thread (placeholders filled) and parses it on the main
	 * thread; a failed fetch is a parse error.
	 * 
	 * @param uri
	 */
	public void parseFromUri(final String uri) {
		// Bound to the main looper whatever thread calls this, so the result is always handled on
		// the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String xml = null;
				try {
					// The \A delimiter matches only at the start of input, so next() returns the
					// whole body as one token; an empty body throws and counts as a failed fetch.
					Scanner scanner = new Scanner(new URL(OIShttp.setPlaceholder(uri)).openStream(), "UTF-8");
					xml = scanner.useDelimiter("\\A").next();
					scanner.close();
				} catch (Exception e) {
					// The raw uri is logged, without placeholders filled.
					OISlog.d("VAST fetch failed: " + uri);
				}
				final String result = xml;
				handler.post(new Runnable() {
					public void run() {
						if (result != null) {
							parseFromString(result, "VAST");
						} else if (pListener != null) {
							pListener.onParseError();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Parses a document whose root element is pRoot: "VAST" for an ad server's answer,
	 * "NonLinearAds" for a reminder. A Linear is taken before the NonLinear; the NonLinearAds
	 * beside a Linear are kept as the reminder.
	 * 
	 * @param xml
	 * @param pRoot
	 */
	public void parseFromString(String xml, String pRoot) {
		try {
			// The default factory is not namespace-aware, so tag names are matched as written,
			// prefix included.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			// A wrong root goes through the same error path as malformed XML.
			if (!root.getTagName().equals(pRoot)) {
				throw new Exception("root is " + root.getTagName());
			}
			// Impression and Error are collected from anywhere under the root, so with several ads
			// their addresses are merged.
			addTrackers("impression", root, "Impression");
			addTrackers("error", root, "Error");
			// Descendants are searched in document order, so only the first Linear and the first
			// NonLinear are used.
			Element linear = first(root, "Linear");
			Element nonLinear = first(root, "NonLinear");
			if (linear != null) {
				parseLinear(linear);
				if (nonLinear != null) {
					// Cut from the raw text, from the first "<NonLinearAds" to the end of the
					// first "</NonLinearAds>", so the original markup can be parsed later with the
					// root "NonLinearAds".
					this.reminder = xml.substring(xml.indexOf("<NonLinearAds"), xml.indexOf("</NonLinearAds>") + "</NonLinearAds>".length());
				}
			} else if (nonLinear != null) {
				parseNonLinear(nonLinear);
			}
		} catch (Exception e) {
			// Fields already set before the failure keep their values.
			OISlog.d("VAST parse error: " + e);
			if (pListener != null) {
				pListener.onParseError();
			}
			return;
		}
		// Outside the try, so an exception thrown by the listener is not turned into a parse
		// error.
		if (pListener != null) {
			pListener.onParseComplete();
		}
	}

	private void parseLinear(Element linear) {
		this.duration = seconds(text(linear, "Duration"));
		this.clickThrough = text(linear, "ClickThrough");
		addTrackers("click", linear, "ClickTracking");
		addEventTrackers(linear);
		// Only the first usable MediaFile is kept: one with an apiFramework, or with a video/ or
		// image/ type; any other is skipped.
		NodeList files = linear.getElementsByTagName("MediaFile");
		for (int i = 0; i < files.getLength(); i++) {
			Element file = (Element) files.item(i);
			String type = file.getAttribute("type");
			String api = file.getAttribute("apiFramework");
			if (api.length() > 0) {
				// VPAID (or another API's) creative: loaded in a web view as a resource
				this.adType = api.toLowerCase(Locale.US);
				this.resource = text(file);
				this.resourceWidth = number(file.getAttribute("width"));
				this.resourceHeight = number(file.getAttribute("height"));
			} else if (type.startsWith("video/")) {
				// Assigned as literals, so the interned strings compare equal with ==.
				this.mediaType = "video";
			} else if (type.startsWith("image/")) {
				this.mediaType = "image";
			} else {
				continue;
			}
			// An API creative keeps its address only in resource; mediaFile and mediaType stay
			// empty.
			if (api.length() == 0) {
				this.mediaFile = text(file);
			}
			// The size applies to whichever file was chosen, API files included.
			this.mediaWidth = number(file.getAttribute("width"));
			this.mediaHeight = number(file.getAttribute("height"));
			this.mediaScalable = !file.getAttribute("scalable").equals("false");
			this.mediaMaintainAspectRatio = !file.getAttribute("maintainAspectRatio").equals("false");
			break;
		}
		// Icons are appended in document order from anywhere under the Linear.
		NodeList icons = linear.getElementsByTagName("Icon");
		for (int i = 0; i < icons.getLength(); i++) {
			Element element = (Element) icons.item(i);
			SClinearIcon icon = new SClinearIcon();
			icon.width = number(element.getAttribute("width"));
			icon.height = number(element.getAttribute("height"));
			icon.xPos = element.getAttribute("xPosition");
			icon.yPos = element.getAttribute("yPosition");
			// Only the content of the icon's first resource is kept; its type is dropped.
			icon.resource = resource(element)[1];
			icon.click = text(element, "IconClickThrough");
			// Only the first IconClickTracking is kept, and as text, not as a tracker.
			icon.clickTrack = text(element, "IconClickTracking");
			this.linearMenu.add(icon);
		}
	}

	private void parseNonLinear(Element nonLinear) {
		String api = nonLinear.getAttribute("apiFramework");
		if (api.length() > 0) {
			this.adType = api.toLowerCase(Locale.US);
		}
		this.resourceWidth = number(nonLinear.getAttribute("width"));
		this.resourceHeight = number(nonLinear.getAttribute("height"));
		String[] res = resource(nonLinear);
		this.resourceType = res[0];
		this.resource = res[1];
		this.clickThrough = text(nonLinear, "NonLinearClickThrough");
		addTrackers("click", nonLinear, "NonLinearClickTracking");
		// the TrackingEvents of VAST 2 sit in NonLinearAds, beside the NonLinear
		addEventTrackers((Element) nonLinear.getParentNode());
	}

	/** The first resource of the element as { type, content }, or empty strings. */
	private static String[] resource(Element parent) {
		// The order of RESOURCE_TYPES decides: an element with both a static and an HTML resource
		// yields the static one.
		for (String type : RESOURCE_TYPES) {
			Element element = first(parent, type);
			if (element != null) {
				return new String[] { type, text(element) };
			}
		}
		// Empty strings, not null, keep the class's never-null rule.
		return new String[] { "", "" };
	}

	private void addEventTrackers(Element parent) {
		// Tracking elements at any depth are included; the event attribute is used as written as
		// the map key.
		NodeList list = parent.getElementsByTagName("Tracking");
		for (int i = 0; i < list.getLength(); i++) {
			addTracker(((Element) list.item(i)).getAttribute("event"), text((Element) list.item(i)));
		}
	}

	private void addTrackers(String event, Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			addTracker(event, text((Element) list.item(i)));
		}
	}

	private void addTracker(String event, String url) {
		// Empty addresses are dropped, so a key exists only when it has at least one address.
		if (url.length() > 0) {
			if (!this.trackers.containsKey(event)) {
				this.trackers.put(event, new ArrayList<String>());
			}
			this.trackers.get(event).add(url);
		}
	}

	private static Element first(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	private static String text(Element element) {
		// getTextContent joins all text below the element, CDATA included; trim removes the
		// whitespace around an address.
		return element.getTextContent().trim();
	}

	private static String text(Element parent, String tag) {
		Element element = first(parent, tag);
		return element != null ? text(element) : "";
	}

	private static int number(String value) {
		// A value such as "100px" or "50%" throws NumberFormatException, which fails the whole
		// parse.
		return value.trim().length() > 0 ? Integer.parseInt(value.trim()) : 0;
	}

	/** HH:MM:SS or HH:MM:SS.mmm in whole seconds; an empty duration is 0. */
	private static int seconds(String time) {
		if (time.length() == 0) {
			return 0;
		}
		// "00:01:30.500" gives 0*3600 + 1*60 + 30 = 90; the fraction is cut, not rounded, and
		// fewer than three parts throws.
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + (int) Double.parseDouble(parts[2]);
	}

	public String getAdType() {
		return adType;
	}

	/**
	 * Gets the media type, the literal "video" or "image" (compared with ==), or "" for none.
	 * 
	 * @return String
	 */
	public String getMediaType() {
		return mediaType;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public int getMediaWidth() {
		return mediaWidth;
	}

	public int getMediaHeight() {
		return mediaHeight;
	}

	public boolean isMediaScalable() {
		return mediaScalable;
	}

	public boolean isMediaMaintainAspectRatio() {
		return mediaMaintainAspectRatio;
	}

	/**
	 * Gets the linear's duration in seconds.
	 * 
	 * @return int
	 */
	public int getDuration() {
		return duration;
	}

	public String getClickThrough() {
		return clickThrough;
	}

	public String getResource() {
		return resource;
	}

	/**
	 * Gets the resource type: "StaticResource", "IFrameResource", "HTMLResource" or "".
	 * 
	 * @return String
	 */
	public String getResourceType() {
		return resourceType;
	}

	public int getResourceWidth() {
		return resourceWidth;
	}

	public int getResourceHeight() {
		return resourceHeight;
	}

	/**
	 * Gets the NonLinearAds XML that came beside the linear, or "".
	 * 
	 * @return String
	 */
	public String getReminder() {
		return reminder;
	}

	public ArrayList<SClinearIcon> getLinearMenu() {
		return linearMenu;
	}

	/**
	 * Gets the linear menu position; icons are placed over the ad by their own positions.
	 * 
	 * @return String
	 */
	public String getLinearMenuPosition() {
		// A constant: the parser reads no menu position.
		return "overlay";
	}

	/**
	 * An icon of the linear menu. Fields without a VAST source stay empty.
	 */
	public static class SClinearIcon {
		public int width, height;
		/**
		 * Initialised to "" to keep the never-null rule; the parser leaves the social fields
		 * empty.
		 */
		public String xPos = "", yPos = "", resource = "", click = "", clickTrack = "";
		public String socialNetwork = "", socialMessage = "", socialURL = "", socialImage = "";
	}

	/**
	 * The listener interface for receiving the end of parsing, called on the main thread.
	 */
	public interface ParserListener {

		public void onParseComplete();

		public void onParseError();

	}

}
