/*
 * Extends ButtonModel into an image button with a source, alt text, width and height. These values
 * feed three paths: design-time property text, where $_ placeholders are replaced; the design
 * table, which gains four rows; and fill time, where fillValue parses the page template with
 * htmlparser, finds elements whose id equals the true field id, rewrites the chosen img tag and
 * splices it back into the string. fillDefaultValue runs the same path with isDefault set so every
 * match is rewritten. The inherited offset is shared across calls and rises whenever a tag is
 * removed.
 */
package com.gx.webpage.component.compmodel.base;

import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;

public class ImageButtonModel extends ButtonModel {
	/**
	 * Used only by getImgSrc, to log failures while reading the configuration.
	 */
	private Category cat = Category.getInstance(ImageButtonModel.class.getName());
	private String imgSrc;
	private String altStr;
	private int width;
	private int height;
	/**
	 * True only while fillDefaultValue runs; it makes fillValue rewrite every match instead of the
	 * single one picked by index.
	 */
	private boolean isDefault = false;
	public ImageButtonModel()
	{
		super();
		// genButtonDesignTable tests this value to decide how its table is closed.
		childButtonType = 1;
	}

	/**
	 * Fills an empty source with a default image under the configured web root, picked by button
	 * type: delRecord.gif for child delete, save.gif for child modify, logo.gif otherwise. With a
	 * root name "app" and modify type, the result is "/app/webpage/common/image/save.gif". The
	 * default is stored in the field; fillValue reads the field directly, so it sees the default
	 * only after this getter has run.
	 */
	public String getImgSrc() {
		try {
			if (butType == ButtonModel.WEBPAGE_CHILD_DELETE) {
				if (imgSrc == null || imgSrc.trim().length() == 0) {
					imgSrc = "/"
							+ WebpageConfEngine.getInstance().getConfModel().getWebRootName()
							+ "/webpage/common/image/delRecord.gif";
				}
			} else if (butType == ButtonModel.WEBPAGE_CHILD_MODIFY) {
				if (imgSrc == null || imgSrc.trim().length() == 0) {
					imgSrc = "/"
							+ WebpageConfEngine.getInstance().getConfModel().getWebRootName()
							+ "/webpage/common/image/save.gif";
				}
			} else {
				if (imgSrc == null || imgSrc.trim().length() == 0) {
					imgSrc = "/"
							+ WebpageConfEngine.getInstance().getConfModel().getWebRootName()
							+ "/webpage/common/image/logo.gif";
				}
			}
		} catch (Exception ex) {
			// On a configuration failure the error is logged and the current value, which may be
			// null or blank, is returned.
			cat.error("", ex);
		}
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getAltStr() {
		return altStr;
	}

	public void setAltStr(String altStr) {
		this.altStr = altStr;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String fillValue(String pageUuid, WebPageDbModel pdm, int index,
			HttpServletRequest request, String allStr) throws Exception {
		Parser parser = new Parser();
		parser.setInputHTML(allStr);
        // Matches any element whose id equals the true field id; only ImageTag matches are edited
        // below.
        NodeList list=parser.parse(new HasAttributeFilter("id",this.getTrueFieldId()));
        // Read once before the loop, so a removal inside the loop does not move the target within
        // this call. With index 3 and offset 1 the target is list position 2.
        int offSetAtStart=this.getOffSet();
        // From the last match back, so that a splice leaves the positions of the earlier matches as parsed.
        for(int i=list.size()-1;i>=0;i--)
        {
            if(isDefault||i == index-offSetAtStart){ 
					   Node n=list.elementAt(i);
				    	if(n instanceof ImageTag)
					    {
					    	((ImageTag)n).setAttribute("src", this.imgSrc);
					    	((ImageTag)n).setAttribute("alt", this.altStr);
					    	((ImageTag)n).setAttribute("width", this.width+"");
			                ((ImageTag)n).setAttribute("height", this.height+"");
			                // The checks run in a fixed order: deleted, then hidden, then view
			                // mode, then editable state.
			                if(this.getIsDeleted())
							{
								// The tag text is removed and the offset rises, so a later call
								// with a higher index still maps onto the remaining matches.
								allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),"");
								this.setOffSet(this.getOffSet()+1);
					        }
							else if(!this.getIsShow())
							{
								((ImageTag)n).setAttribute("style", "\"display:none\"");
								// The re-serialized tag replaces the original span between the
								// parsed start and end positions.
								allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),n.toHtml());
							
							}
							else if(this.getIsViewModel())
							{
								((ImageTag)n).setAttribute("disabled", "true");
								allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),n.toHtml());
							
							}
							else
							{
								// A non-modifiable button is disabled; a modifiable one loses any
								// disabled attribute the template carried.
								if(!this.getIsCanModify())
								{
									((ImageTag)n).setAttribute("disabled", "true");
								}
								else
								{
									((ImageTag)n).removeAttribute("disabled");
								}
								allStr=WebPageHelper.getChangeStr(allStr,n.getStartPosition(),n.getEndPosition(),n.toHtml());
							
							}
					   }
	        	  }
        	}
		
		return allStr;
	}
	
	public String fillDefaultValue(String pageUuid, int index,
			HttpServletRequest request, String allStr) throws Exception {
		isDefault = true;
		// A null db model is passed, and isDefault makes every matching tag rewritten.
		allStr =  this.fillValue(pageUuid, null, index, request, allStr);
		isDefault = false;
		return allStr;
	}
	protected String transPoroerty(int index,String text,
			WebPageDesignPropertyModel wpdpm) throws Exception {
		// The parent fills its own placeholders first; this method then fills the image ones.
		text =super.transPoroerty(index,text,wpdpm);
		String $_INDEX = String.valueOf(index);
		String $_IMGSRC = (String) wpdpm.getKeyValue().get("IMGSRC");
		String $_ALTSTR = (String) wpdpm.getKeyValue().get("ALTSTR");
		String $_WIDTH = (String) wpdpm.getKeyValue().get("WIDTH");
		String $_HEIGHT = (String) wpdpm.getKeyValue().get("HEIGHT");
		// A missing, blank or "0" width becomes "25", as does the height below; "40" passes
		// through unchanged.
		if ($_WIDTH == null || $_WIDTH.trim().length() == 0
				|| $_WIDTH.trim().equalsIgnoreCase("0")) { 
			$_WIDTH = "25";
		}
		if ($_HEIGHT == null || $_HEIGHT.trim().length() == 0
				|| $_HEIGHT.trim().equalsIgnoreCase("0")) { 
			$_HEIGHT = "25";
		}
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		text = DataBean.replace(text, "$_IMGSRC", $_IMGSRC);
		text = DataBean.replace(text, "$_ALTSTR", $_ALTSTR);
		text = DataBean.replace(text, "$_WIDTH", $_WIDTH);
		text = DataBean.replace(text, "$_HEIGHT", $_HEIGHT);

		return text;
	}
	/**
	 * Same placeholders as transPoroerty, but filled from this model's fields, with a default size
	 * of 20 instead of 25.
	 */
	protected String transPoroertyByModel(int index,String text) throws Exception {
		text =super.transPoroertyByModel(index,text);
		String $_INDEX = String.valueOf(index);
		String $_IMGSRC = this.getImgSrc();
		String $_ALTSTR = this.getAltStr() ;
		String $_WIDTH = this.getWidth() +"";
		String $_HEIGHT = this.getHeight() +"";
		// getWidth()+"" is never null or blank, so only a width of 0 triggers the default: 0
		// becomes "20".
		if ($_WIDTH == null || $_WIDTH.trim().length() == 0
				|| $_WIDTH.trim().equalsIgnoreCase("0")) { 
			$_WIDTH = "20";
		}
		if ($_HEIGHT == null || $_HEIGHT.trim().length() == 0
				|| $_HEIGHT.trim().equalsIgnoreCase("0")) { 
			$_HEIGHT = "20";
		}
		text = DataBean.replace(text, "$_INDEX", $_INDEX);
		text = DataBean.replace(text, "$_IMGSRC", $_IMGSRC);
		text = DataBean.replace(text, "$_ALTSTR", $_ALTSTR);
		text = DataBean.replace(text, "$_WIDTH", $_WIDTH);
		text = DataBean.replace(text, "$_HEIGHT", $_HEIGHT);

		return text;
	}
	protected String genButtonDesignTable(boolean needAttach ,String str) throws Exception {
		// The parent's table content comes first, followed by four rows for alt text, image
		// source, width and height.
		String superStr = super.genButtonDesignTable(needAttach,str);
		StringBuffer buffer = new StringBuffer();
		buffer.append(superStr);
		
		buffer.append(
				"<tr><td>"
				+ "AltStr".toUpperCase()
				+ "</td><td>"
				+ this.getAltStr()
				+ "</td></tr>")
				.append(
						"<tr><td>"
								+ "ImgSrc".toUpperCase()
								+ "</td><td>"
								+ this.getImgSrc()
								+ "</td></tr>")
				.append(
						"<tr><td>" + "Width".toUpperCase()
								+ "</td><td>" + this.getWidth()
								+ "</td></tr>")
				.append(
						"<tr><td>" + "Height".toUpperCase()
								+ "</td><td>" + this.getHeight()
								+ "</td></tr>");
		
		if(this.childButtonType==1)
		{
			if(needAttach)
			{
				// When str is a whole table, everything from its first <tr> is appended, including
				// its closing tag. For "<table><tr>x</tr></table>" the appended text is
				// "<tr>x</tr></table>", so the result is closed by str's own end tag.
				if(str!=null&&str.trim().length()>0&&str.toLowerCase().startsWith("<table>")&&str.toLowerCase().endsWith("</table>"))
				{
					int site=str.toLowerCase().indexOf("<tr>");
					String tempStr=str.substring(site);
					buffer.append(tempStr);
				}
				else
				{
					// When str is not a whole table, or nothing is attached, the table is closed
					// directly.
					buffer.append("</table>");
				}
			}
			else
				buffer.append("</table>");
		}
		
		return buffer.toString();
		
	}
}
