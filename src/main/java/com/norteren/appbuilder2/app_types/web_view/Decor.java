/*
 * RelativeLayout-based view that wraps a WebView with an optional pull-down refresh container and
 * a progress bar. A new instance gets a progress bar and a refresh layout in initNew. When the
 * view element is made, the WebView goes inside the refresh layout if there is one, and the
 * progress bar is then appended as a hidden, thin sibling.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.LayoutSource;
import com.norteren.appbuilder2.app_types.ProgressBar;
import com.norteren.appbuilder2.app_types.RelativeLayout;
import com.norteren.appbuilder2.app_types.SwipeRefreshLayout;
import com.norteren.appbuilder2.app_types.ViewList;
import com.norteren.appbuilder2.app_types.WebView;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "A View that displays a WebView with additional elements: loading progress bar, pull-down refresh, and an error page.")
public class Decor extends RelativeLayout {
	
	@AField(detail = "The view to show instead of the WebView in case of an error", notAttr = "true", initClass="RelativeLayout")
	private LayoutSource errorView;
	
	@AField(order=1, mustHave=true, detail = "", notAttr = "true")
	private WebView webView;
	
	@AField(detail = "", notAttr = "true")
	private ProgressBar progressBar;

	@AField(detail = "", notAttr = "true")
	private SwipeRefreshLayout refresh;
	
	@AField(doNotDisplay = true) private ViewList views;
	
	/**
	 * Emits a plain RelativeLayout element.
	 */
	@Override protected String getTagName() { return "RelativeLayout"; }
	
	/**
	 * Defaults for a new node: both helpers are created with the same owner, and the refresh
	 * layout's views field is cleared, leaving makeViewElement to give it its child, the WebView.
	 */
	@Override protected void initNew() {
		super.initNew();
		setField("progressBar", CommonNode.create(ProgressBar.class, null, getOwner()));
		setField("refresh", CommonNode.create(SwipeRefreshLayout.class, null, getOwner()));
		refresh.setField("views", null);
	}
	
	/**
	 * webView is dereferenced on both paths, so it must be set. Children are appended in order,
	 * the content first and then the progress bar, so the bar comes later than the WebView in the
	 * RelativeLayout.
	 */
	@Override public Element makeViewElement(Document doc, Element parent, BuildContext buildContext) {
		Element r = super.makeViewElement(doc, parent, buildContext);
		if (refresh != null) {
			Element e = refresh.makeViewElement(doc, r, buildContext);
			e.appendChild(webView.makeViewElement(doc, e, buildContext));
			r.appendChild(e);
		} else {
			r.appendChild(webView.makeViewElement(doc, r, buildContext));
		}
		if (progressBar != null) {
			Element e = progressBar.makeViewElement(doc, r, buildContext);
			// The bar starts hidden. A height that is missing or match_parent becomes 2dp, while
			// wrap_content or 4dp is kept as given.
			e.setAttribute("android:visibility", "gone");
			if (!e.hasAttribute("android:layout_height") || e.getAttribute("android:layout_height").equals("match_parent")) {
				e.setAttribute("android:layout_height", "2dp");
			}
			r.appendChild(e);
		}
		return r;
	}

}
