/*
 * Models a paging view. It renders as a ViewPager element holding the usual child views, followed
 * by the tab layout's element when tabs is set, and it registers the support4 library at build
 * time.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.view_pager.Adapter;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(apiClass = "androidx.viewpager.widget.ViewPager", detail = "Layout manager that allows the user to flip left and right through pages of data.")
public class ViewPager extends ViewGroup {
	@AField(notAttr = "true", mustHave = true)
    private Adapter adapter;
    /**
     * Number of pages kept off screen; starts at 2 and is limited to 1 to 100.
     */
    @AField(notAttr = "true", init = "2", min = "1", max = "100")
    private IntegerValue offScreenLimit;
    @AField(notAttr = "true")
    private TabLayout tabs;
	
	@Override
	protected String getTagName() {
		return "androidx.viewpager.widget.ViewPager";
	}
	
	@Override
	public Element makeViewElement(Document document, Element parent,
			BuildContext context) {
		Element result = super.makeViewElement(document, parent, context);
		// Tabs are appended after every child from the list, so they come last.
		if (tabs != null)
			result.appendChild(
					tabs.makeViewElement(document, result, context));
		return result;
	}
	
	@Override
	public void build(BuildContext context) {
		super.build(context);
		context.addLibrary("support4");
	}
}
