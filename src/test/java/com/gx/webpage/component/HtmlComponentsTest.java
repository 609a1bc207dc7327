/*
 * Tests the plain HTML components by building each one from a design property block run through
 * BeanShell and pasting its design HTML into a small body. The filled page is then compared with
 * exact expected markup. The helpers fix the shared names: field TAG over column COL on page P1,
 * inside a DIV of id TAG_DIV. The @BeforeClass hook binds the database, which the live radio test
 * queries.
 */
package com.gx.webpage.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gx.webpage.WebPageTestSupport;
import com.gx.webpage.component.compmodel.html.CheckboxModel;
import com.gx.webpage.component.compmodel.html.ImageModel;
import com.gx.webpage.component.compmodel.html.LabelModel;
import com.gx.webpage.component.compmodel.html.LinkModel;
import com.gx.webpage.component.compmodel.html.PasswordModel;
import com.gx.webpage.component.compmodel.html.RadioModel;
import com.gx.webpage.component.compmodel.html.SelectListModel;
import com.gx.webpage.component.compmodel.html.SelectModel;
import com.gx.webpage.component.compmodel.html.TextAreaModel;
import com.gx.webpage.component.compmodel.html.TxtFieldForValueModel;
import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.util.script.RunScript;

import java.sql.Connection;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Checkbox, Image, Label, Link, Password and Radio: each one's view.html pasted into a page, its
 * baseProperties.txt block run into a page model, and the row's value filled into the page.
 */
public class HtmlComponentsTest
{
	/**
	 * These are the imports for the block plus pm; build appends "return pm;" so the script yields
	 * the model.
	 */
	private static final String HEAD = "import com.gx.webpage.component.model.*;\n"
			+ "import com.gx.webpage.component.compmodel.html.*;\n"
			+ "WebPageModel pm = new WebPageModel();\n";

	/**
	 * JUnit makes a new instance for each test method, so parameters one test sets on req never
	 * reach another.
	 */
	private final MockHttpServletRequest req = new MockHttpServletRequest();

	@BeforeClass
	public static void database() throws Exception
	{
		WebPageTestSupport.dataSource();
	}

	/** The component the page-properties script makes of its block: field TAG over column COL. */
	private static AbstractComponentModel build(AbstractComponentModel cm, String... own) throws Exception
	{
		WebPageDesignPropertyModel wpdpm = new WebPageDesignPropertyModel();
		Map kv = wpdpm.getKeyValue();
		kv.put("COMPID", "TAG");
		kv.put("DESIGNCOMPTAG", "TAG");
		kv.put("TRUEFIELDID", "TAG");
		kv.put("TRUEDBCOLUMNID", "COL");
		kv.put("INDEXINLIST", "0");
		for (int i = 0; i < own.length; i += 2)
			kv.put(own[i], own[i + 1]);
		// The second argument only fixes the result type; RunScript ignores its value and casts
		// whatever the script returns.
		WebPageModel pm = RunScript.runScript(HEAD + cm.genDesignPropertyTxt("P1", 0, wpdpm) + "return pm;", new WebPageModel());
		return (AbstractComponentModel) pm.getComponentMap().get("TAG");
	}

	private static String page(AbstractComponentModel cm) throws Exception
	{
		return "<body>" + cm.getDesignHtml("P1", "TAG", "TAG") + "</body>";
	}

	/** One row: column, value, column, value... */
	private static WebPageDbModel row(String... cols)
	{
		WebPageDbModel pdm = new WebPageDbModel();
		// cols is read in pairs as column, value; each column gets a one-element array, so only
		// row 0 exists.
		for (int i = 0; i < cols.length; i += 2)
			pdm.getMapValues().put(cols[i], new String[] {cols[i + 1]});
		return pdm;
	}

	private String fill(AbstractComponentModel cm, WebPageDbModel pdm) throws Exception
	{
		// Every fill uses row 0, the shared req and a fresh page.
		return cm.fillValue("P1", pdm, 0, req, page(cm));
	}

	/** The page after the fill: what is left inside the component's DIV. */
	private static String body(String inDiv)
	{
		// The '\n' before </body> comes from the end of the design HTML, which page() places just
		// before </body>.
		return "<body><DIV id=\"TAG_DIV\">" + inDiv + "</DIV>\n</body>";
	}

	private static void refusesBlank(AbstractComponentModel cm) throws Exception
	{
		// With the field required, "x" must pass and a single space must be refused, so a blank
		// value counts as empty.
		cm.setIsNotCanNull(true);
		cm.serverValidate(new String[] {"x"});
		try
		{
			cm.serverValidate(new String[] {" "});
			fail();
		}
		catch (AppException expected)
		{
		}
	}

	@Test
	public void checkboxIsCheckedByTheRowsValueOrByDefaultAndViewModeShowsItsText() throws Exception
	{
		// TRUEVALUE Y is the value that checks the box, DEFAULTSTATE true checks it on a default
		// fill, and VIEWTEXT is the text beside it.
		AbstractComponentModel cm = build(new CheckboxModel(), "TRUEVALUE", "Y", "DEFAULTSTATE", "true", "VIEWTEXT", "Agree");
		assertEquals(body("<INPUT type=\"checkbox\" id=\"TAG\" name=\"TAG\" value=Y checked>Agree"), fill(cm, row("COL", "Y")));
		// N differs from the true value Y, so the box is not checked.
		assertFalse(fill(cm, row("COL", "N")).contains("checked"));
		assertTrue(cm.fillDefaultValue("P1", 0, req, page(cm)).contains("value=Y checked"));
		cm.setIsViewModel(true);
		// View mode leaves only the text, with no input.
		assertEquals(body("Agree"), fill(cm, row("COL", "Y")));
	}

	@Test
	public void imageShowsTheRowsSourceOrItsOwn() throws Exception
	{
		AbstractComponentModel cm = build(new ImageModel(), "IMGSRC", "/a.gif", "ALTSTR", "logo");
		// The design HTML shows a fixed placeholder image, not the IMGSRC given.
		assertTrue(page(cm).contains("<IMG id=\"TAG\" src=\"/webpage/webpage/common/image/logo.gif\">"));
		// The row's value replaces src, alt comes from ALTSTR, and width 60 and height 25 appear
		// although neither was set.
		assertEquals(body("<IMG id=\"TAG\" src=\"/photo.gif\" alt=logo width=60 height=25>"), fill(cm, row("COL", "/photo.gif")));
		// The source is HTML-encoded inside the attribute, so < and > become &lt; and &gt;.
		assertTrue(fill(cm, row("COL", "/p.gif?a=<1>")).contains("src=\"/p.gif?a=&lt;1&gt;\""));
		// A default fill takes IMGSRC, since there is no row.
		assertTrue(cm.fillDefaultValue("P1", 0, req, page(cm)).contains("src=\"/a.gif\""));
		cm.setIsViewModel(true);
		assertTrue(fill(cm, row("COL", "/photo.gif")).contains("disabled=true"));
	}

	@Test
	public void labelShowsTheRowsValueEncodedOrItsOwnValue() throws Exception
	{
		AbstractComponentModel cm = build(new LabelModel(), "VALUE", "Name");
		// The row's value is encoded inside the SPAN, so '<' becomes &lt;.
		assertEquals(body("<SPAN id=\"TAG\">a&lt;b</SPAN>"), fill(cm, row("COL", "a<b")));
		assertEquals(body("<SPAN id=\"TAG\">Name</SPAN>"), cm.fillDefaultValue("P1", 0, req, page(cm)));
		cm.setIsViewModel(true);
		// View mode drops the SPAN and keeps only the encoded text.
		assertEquals(body("a&lt;b"), fill(cm, row("COL", "a<b")));
		refusesBlank(cm);
	}

	@Test
	public void linkResolvesItsColumnMarkers() throws Exception
	{
		AbstractComponentModel cm = build(new LinkModel(), "HREFSTR", "show?id=[ID]", "VIEWTEXT", "[NAME]");
		// [ID] and [NAME] are replaced by the row's ID and NAME columns: show?id=[ID] becomes
		// show?id=7.
		assertEquals(body("<A id=\"TAG\" href=\"show?id=7\">Tom</A>"), fill(cm, row("ID", "7", "NAME", "Tom")));
	}

	@Test
	public void linkInViewOrReadOnlyModeShowsTheResolvedText() throws Exception
	{
		AbstractComponentModel cm = build(new LinkModel(), "HREFSTR", "show?id=[ID]", "VIEWTEXT", "[NAME]");
		cm.setIsViewModel(true);
		assertEquals(body("Tom"), fill(cm, row("ID", "7", "NAME", "Tom")));
		// ISCANMODIFY false gives the same result as view mode: the anchor is dropped and the text
		// stays.
		cm = build(new LinkModel(), "HREFSTR", "show?id=[ID]", "VIEWTEXT", "[NAME]", "ISCANMODIFY", "false");
		assertEquals(body("Tom"), fill(cm, row("ID", "7", "NAME", "Tom")));
	}

	@Test
	public void passwordFillsTheRowsValueAndViewModeShowsItEncoded() throws Exception
	{
		AbstractComponentModel cm = build(new PasswordModel());
		// The password value is quoted and HTML-encoded like the other inputs.
		assertEquals(body("<INPUT type=\"password\" id=\"TAG\" name=\"TAG\" value=\"p&lt;w\">"), fill(cm, row("COL", "p<w")));
		cm.setIsViewModel(true);
		assertEquals(body("p&lt;w"), fill(cm, row("COL", "p<w")));
		refusesBlank(cm);
	}

	@Test
	public void radioMakesOneInputPerFixedItemAndChecksTheRowsValue() throws Exception
	{
		// MAPITEMSTR lists items as value|text|flag separated by commas, and FIXORLIVE true makes
		// this fixed list the source.
		AbstractComponentModel cm = build(new RadioModel(), "FIXORLIVE", "true", "MAPITEMSTR", "1|Yes|false,2|No|false");
		String html = fill(cm, row("COL", "2"));
		// Each input's id and name carry $B_0_E$, the row 0 marker, and only the item equal to the
		// row's value 2 is checked.
		assertTrue(html.contains("<INPUT type=\"radio\" id=\"TAG$B_0_E$\" name=\"TAG$B_0_E$\" value=1>Yes"));
		assertTrue(html.contains("<INPUT type=\"radio\" id=\"TAG$B_0_E$\" name=\"TAG$B_0_E$\" checked value=2>No"));
		cm.setIsViewModel(true);
		// View mode keeps only the text of the checked item.
		assertEquals("<body>No\n</body>", fill(cm, row("COL", "2")));
		cm.setIsDeleted(true);
		// A deleted component is removed from the page entirely.
		assertEquals("<body>\n</body>", fill(cm, row("COL", "2")));
		// offSet reads 1 after these fills; the copy test below resets it with setOffSet(0) before
		// each fill it compares.
		assertEquals(1, cm.getOffSet());
	}

	@Test
	public void radioReadsLiveItemsFromItsTableUnderItsCondition() throws Exception
	{
		Connection con = WebPageTestSupport.dataSource().getConnection();
		// The row's FORMUUID column fills [FORMUUID] in the condition, giving UUID='radio1', so
		// only this inserted row is read.
		con.createStatement().execute("insert into TBL_FORMS (UUID, TBLID, TBLNAME) values ('radio1', 'T1', 'First')");
		con.close();
		AbstractComponentModel cm = build(new RadioModel(), "FROMTABLE", "TBL_FORMS", "FROMFIELD1", "TBLID",
				"FROMFIELD2", "TBLNAME", "FROMSQLCONDITION", "UUID='[FORMUUID]'");
		// Only T1 First matches, and it is checked because the row's COL is T1.
		assertEquals(body("<INPUT type=\"radio\" id=\"TAG$B_0_E$\" name=\"TAG$B_0_E$\" checked value=T1>First"),
				fill(cm, row("COL", "T1", "FORMUUID", "radio1")));
	}

	@Test
	public void everyCopyOfAComponentOnThePageIsFilledByDefaultAndRemovedWithTheDesign() throws Exception
	{
		// V holds a quote, a '<' and an already encoded entity, so any missed or double encoding
		// changes the result; S selects item 2.
		req.setParameter("V", "a\"b<c&amp;");
		req.setParameter("S", "2");
		AbstractComponentModel[] cms = {build(new CheckboxModel(), "TRUEVALUE", "Y", "DEFAULTSTATE", "true", "VIEWTEXT", "Agree"),
				build(new ImageModel(), "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V"), build(new LabelModel(), "VALUE", "Name"),
				build(new LinkModel(), "HREFSTR", "show", "VIEWTEXT", "Go"), build(new PasswordModel(), "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V"),
				build(new RadioModel(), "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "S", "FIXORLIVE", "true", "MAPITEMSTR", "1|Yes|false,2|No|false"),
				build(new SelectModel(), "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "S", "FIXORLIVE", "true", "MAPITEMSTR", "1|Yes|false,2|No|false"),
				build(new SelectListModel(), "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "S", "FIXORLIVE", "true", "MAPITEMSTR", "2|No|false"),
				build(new TextAreaModel(), "TRUEVALUEGETTYPE", "2", "TRUEVALUEGETKEY", "V"),
				build(new TxtFieldForValueModel(), "VALUETYPE", "2", "VALUEKEY", "V")};
		for (AbstractComponentModel cm : cms)
		{
			// The designer keeps each component in a DIV of id TAG_DIV: its own, or one around it.
			String design = cm.getDesignHtml("P1", "TAG", "TAG").trim();
			if (!design.startsWith("<DIV"))
				design = "<DIV id=\"TAG_DIV\">" + design + "</DIV>";
			// Removing both copies leaves only the surrounding markup.
			assertEquals("<p><br></p>", cm.removeDesignHtml("<p>" + design + "<br>" + design + "</p>"));
			for (int view = 0; view < 2; view++)
			{
				cm.setIsViewModel(view == 1);
				String one = cm.fillDefaultValue("P1", 0, req, design);
				// Filling two copies by default must equal one fill repeated, in edit and in view
				// mode alike.
				assertEquals(one + "<br>" + one, cm.fillDefaultValue("P1", 0, req, design + "<br>" + design));
				// Row 1 alone takes the second copy (a radio's ids carry the row).
				cm.setOffSet(0);
				// Fills row 0 alone, then renames its row marker to row 1 to get what the second
				// copy should become.
				one = cm.fillValue("P1", null, 0, req, design).replace("$B_0_E$", "$B_1_E$");
				cm.setOffSet(0);
				// Filling row index 1 must leave the first copy as its design HTML and fill only
				// the second.
				assertEquals(design + "<br>" + one, cm.fillValue("P1", null, 1, req, design + "<br>" + design));
			}
		}
	}

	@Test
	public void eachBlockWrittenBackFromItsModelRunsToTheSameComponent() throws Exception
	{
		AbstractComponentModel[] cms = {build(new CheckboxModel(), "TRUEVALUE", "Y", "VIEWTEXT", "Agree"),
				build(new ImageModel(), "IMGWIDTH", "80"), build(new LabelModel(), "VALUE", "Name"),
				build(new LinkModel(), "HREFSTR", "show", "VIEWTEXT", "Go"), build(new PasswordModel(), "ISSHOW", "false"),
				build(new RadioModel(), "FIXORLIVE", "true", "MAPITEMSTR", "1|Yes|false")};
		for (AbstractComponentModel cm : cms)
		{
			// genDesignPropertyTxtByModel writes the block from the model's current settings;
			// running it must give a component whose design table is the same.
			WebPageModel pm = RunScript.runScript(HEAD + cm.genDesignPropertyTxtByModel(0) + "return pm;", new WebPageModel());
			assertEquals(cm.genDesignTable(), ((AbstractComponentModel) pm.getComponentMap().get("TAG")).genDesignTable());
		}
	}
}
