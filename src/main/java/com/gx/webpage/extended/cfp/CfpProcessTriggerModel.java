/*
 * Describes a page component holding eleven string settings, from butCompId to importance, and
 * turns them into design-time output. genDesignTable renders them as HTML rows after the shared
 * component rows. genDesignPropertyTxt and genDesignPropertyTxtByModel load the component's
 * baseProperties.txt template and fill its $_ placeholders, the first from a submitted
 * WebPageDesignPropertyModel and the second from this object's own fields. In both, the shared
 * component placeholders are filled before this class's own. The runtime hooks return the given
 * text unchanged, an empty string or null.
 */
package com.gx.webpage.extended.cfp;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.ParamModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageDesignPropertyModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.framework.pageconfengine.CompRegisterModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class CfpProcessTriggerModel extends AbstractComponentModel
{
    private Category cat = Category.getInstance(CfpProcessTriggerModel.class
            .getName());

    /**
     * Each of the eleven settings below maps to an upper-case key in the property model and a $_
     * placeholder of the same name, e.g. butCompId to BUTCOMPID and $_BUTCOMPID.
     */
    private String butCompId;

    private String packageUuid;

    private String processId;

    /**
     * The spelling MTile is used throughout, in the getter, the key PACKAGEMTILE and the
     * placeholder $_PACKAGEMTILE, so a rename must change all three together.
     */
    private String packageMTile;

    private String processMTitle;

    private String paramStr;

    private String proceTitle;

    private String proceSubTitle;

    private String proceTitleParamStr;

    private String description;

    private String importance;

    public String getButCompId()
    {
        return butCompId;
    }

    public void setButCompId(String pButCompId)
    {
        butCompId = pButCompId;
    }

    public String getPackageUuid()
    {
        return packageUuid;
    }

    public void setPackageUuid(String pPackageUuid)
    {
        packageUuid = pPackageUuid;
    }

    public String getProcessId()
    {
        return processId;
    }

    public void setProcessId(String pProcessId)
    {
        processId = pProcessId;
    }

    public String getPackageMTile()
    {
        return packageMTile;
    }

    public void setPackageMTile(String pPackageMTile)
    {
        packageMTile = pPackageMTile;
    }

    public String getProcessMTitle()
    {
        return processMTitle;
    }

    public void setProcessMTitle(String pProcessMTitle)
    {
        processMTitle = pProcessMTitle;
    }

    public String getParamStr()
    {
        return paramStr;
    }

    public void setParamStr(String pParamStr)
    {
        paramStr = pParamStr;
    }

    public String getProceTitle()
    {
        return proceTitle;
    }

    public void setProceTitle(String pProceTitle)
    {
        proceTitle = pProceTitle;
    }

    public String getProceSubTitle()
    {
        return proceSubTitle;
    }

    public void setProceSubTitle(String pProceSubTitle)
    {
        proceSubTitle = pProceSubTitle;
    }

    public String getProceTitleParamStr()
    {
        return proceTitleParamStr;
    }

    public void setProceTitleParamStr(String pProceTitleParamStr)
    {
        proceTitleParamStr = pProceTitleParamStr;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String pDescription)
    {
        description = pDescription;
    }

    public String getImportance()
    {
        return importance;
    }

    public void setImportance(String pImportance)
    {
        importance = pImportance;
    }

    /**
     * Looks up this component's registration by its fully qualified class name in the map held by
     * WebpageConfEngine; the cast throws ClassCastException if the stored value is of another
     * type.
     */
    public CompRegisterModel getRegisterModel() throws Exception
    {
        return (CompRegisterModel) WebpageConfEngine.getInstance()
                .getCompClassMap().get(CfpProcessTriggerModel.class.getName());
    }

    public String getDesignHtml(String pageUuid, String compId, String tag)
            throws Exception
    {
        // Returns an empty string, so this component contributes no design HTML for any page,
        // component id or tag.
        return "";
    }

    public String genDesignTable() throws Exception
    {
        // Builds on the buffer from genCompDesignTable, then adds the client-property text and one
        // row per setting, and closes the table itself with </table> at the end.
        StringBuffer buffer = genCompDesignTable();

        buffer.append(genClientProperty());

        buffer.append("<tr><td>");
        buffer.append("ButCompId".toUpperCase());
        buffer.append("</td><td>");
        // StringBuffer.append writes a null setting as the text null, so unset values show as null
        // in the table rather than as an empty cell.
        buffer.append(getButCompId());
        buffer.append("</td></tr>");

        buffer.append("<tr><td>");
        buffer.append("PackageUuid".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getPackageUuid());
        buffer.append("</td></tr>");

        buffer.append("<tr><td>");
        buffer.append("ProcessId".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getProcessId());
        buffer.append("</td></tr>");

        buffer.append("<tr><td>");
        buffer.append("PackageMTile".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getPackageMTile());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("ProcessMTitle".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getProcessMTitle());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("ParamStr".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getParamStr());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("ProceTitle".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getProceTitle());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("ProceSubTitle".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getProceSubTitle());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("ProceTitleParamStr".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getProceTitleParamStr());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("Description".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getDescription());
        buffer.append("</td></tr>");
        buffer.append("<tr><td>");
        buffer.append("Importance".toUpperCase());
        buffer.append("</td><td>");
        buffer.append(getImportance());
        buffer.append("</td></tr>");
        buffer.append("</table>");

        return buffer.toString();
    }

    public String genDesignPropertyTxt(String pageUuid, int index,
            WebPageDesignPropertyModel wpdpm) throws Exception
    {
        // The template path is the component's origin path for this class name plus
        // /baseProperties.txt; genDesignPropertyTxtByModel reads the same file.
        String path = this.getCompOrignPath(CfpProcessTriggerModel.class
                .getName())
                + "/baseProperties.txt";
        String propertyStr = FileHelper.readFile(path);

        // transCompPoroerty fills the shared component placeholders before transPoroerty fills the
        // ones specific to this component.
        propertyStr = transCompPoroerty(index, propertyStr, wpdpm);
        propertyStr = transPoroerty(index, propertyStr, wpdpm);

        return propertyStr;
    }

    /**
     * Reads each setting from the property model's key-value map by its upper-case key; each value
     * is cast to String, so a non-String value throws ClassCastException before any replacement is
     * done.
     */
    private String transPoroerty(int index, String text,
            WebPageDesignPropertyModel propertyModel) throws Exception
    {
        String $_INDEX;
        String $_BUTCOMPID;
        String $_PACKAGEUUID;
        String $_PROCESSID;
        String $_PACKAGEMTILE;
        String $_PROCESSMTITLE;
        String $_PARAMSTR;
        String $_PROCETITLE;
        String $_PROCESUBTITLE;
        String $_PROCETITLEPARAMSTR;
        String $_DESCRIPTION;
        String $_IMPORTANCE;

        $_INDEX = String.valueOf(index);
        $_BUTCOMPID = (String) propertyModel.getKeyValue().get("BUTCOMPID");
        $_PACKAGEUUID = (String) propertyModel.getKeyValue().get("PACKAGEUUID");
        $_PROCESSID = (String) propertyModel.getKeyValue().get("PROCESSID");
        $_PACKAGEMTILE = (String) propertyModel.getKeyValue()
                .get("PACKAGEMTILE");
        $_PROCESSMTITLE = (String) propertyModel.getKeyValue().get(
                "PROCESSMTITLE");
        $_PARAMSTR = (String) propertyModel.getKeyValue().get("PARAMSTR");
        $_PROCETITLE = (String) propertyModel.getKeyValue().get("PROCETITLE");
        $_PROCESUBTITLE = (String) propertyModel.getKeyValue().get(
                "PROCESUBTITLE");
        $_PROCETITLEPARAMSTR = (String) propertyModel.getKeyValue().get(
                "PROCETITLEPARAMSTR");
        $_DESCRIPTION = (String) propertyModel.getKeyValue().get("DESCRIPTION");
        $_IMPORTANCE = (String) propertyModel.getKeyValue().get("IMPORTANCE");

        // $_INDEX is replaced first; no other placeholder here starts with $_INDEX, so its place
        // in the order does not change the result. For example, index 3 fills it with 3.
        text = DataBean.replace(text, "$_INDEX", $_INDEX);
        text = DataBean.replace(text, "$_BUTCOMPID", $_BUTCOMPID);
        text = DataBean.replace(text, "$_PACKAGEUUID", $_PACKAGEUUID);
        text = DataBean.replace(text, "$_PROCESSID", $_PROCESSID);
        text = DataBean.replace(text, "$_PACKAGEMTILE", $_PACKAGEMTILE);
        text = DataBean.replace(text, "$_PROCESSMTITLE", $_PROCESSMTITLE);
        text = DataBean.replace(text, "$_PARAMSTR", $_PARAMSTR);
        // $_PROCETITLEPARAMSTR must be replaced before $_PROCETITLE, because $_PROCETITLE is its
        // prefix. Done the other way, a template holding $_PROCETITLEPARAMSTR with proceTitle X
        // would become XPARAMSTR, and the parameter value would never be placed.
        text = DataBean.replace(text, "$_PROCETITLEPARAMSTR",
                $_PROCETITLEPARAMSTR);
        text = DataBean.replace(text, "$_PROCETITLE", $_PROCETITLE);
        text = DataBean.replace(text, "$_PROCESUBTITLE", $_PROCESUBTITLE);
        text = DataBean.replace(text, "$_DESCRIPTION", $_DESCRIPTION);
        text = DataBean.replace(text, "$_IMPORTANCE", $_IMPORTANCE);

        return text;
    }

    /**
     * Does the same substitution as transPoroerty with the same placeholder order, but takes each
     * value from this object's getters instead of a submitted model, so it runs without a
     * WebPageDesignPropertyModel.
     */
    private String transPoroertyByModel(int index, String text)
            throws Exception
    {
        String $_INDEX;
        String $_BUTCOMPID;
        String $_PACKAGEUUID;
        String $_PROCESSID;
        String $_PACKAGEMTILE;
        String $_PROCESSMTITLE;
        String $_PARAMSTR;
        String $_PROCETITLE;
        String $_PROCESUBTITLE;
        String $_PROCETITLEPARAMSTR;
        String $_DESCRIPTION;
        String $_IMPORTANCE;

        $_INDEX = String.valueOf(index);
        $_BUTCOMPID = getButCompId();
        $_PACKAGEUUID = getPackageUuid();
        $_PROCESSID = getProcessId();
        $_PACKAGEMTILE = getPackageMTile();
        $_PROCESSMTITLE = getProcessMTitle();
        $_PARAMSTR = getParamStr();
        $_PROCETITLE = getProceTitle();
        $_PROCESUBTITLE = getProceSubTitle();
        $_PROCETITLEPARAMSTR = getProceTitleParamStr();
        $_DESCRIPTION = getDescription();
        $_IMPORTANCE = getImportance();

        text = DataBean.replace(text, "$_INDEX", $_INDEX);
        text = DataBean.replace(text, "$_BUTCOMPID", $_BUTCOMPID);
        text = DataBean.replace(text, "$_PACKAGEUUID", $_PACKAGEUUID);
        text = DataBean.replace(text, "$_PROCESSID", $_PROCESSID);
        text = DataBean.replace(text, "$_PACKAGEMTILE", $_PACKAGEMTILE);
        text = DataBean.replace(text, "$_PROCESSMTITLE", $_PROCESSMTITLE);
        text = DataBean.replace(text, "$_PARAMSTR", $_PARAMSTR);
        // Kept ahead of $_PROCETITLE for the same prefix reason as in transPoroerty.
        text = DataBean.replace(text, "$_PROCETITLEPARAMSTR",
                $_PROCETITLEPARAMSTR);
        text = DataBean.replace(text, "$_PROCETITLE", $_PROCETITLE);
        text = DataBean.replace(text, "$_PROCESUBTITLE", $_PROCESUBTITLE);
        text = DataBean.replace(text, "$_DESCRIPTION", $_DESCRIPTION);
        text = DataBean.replace(text, "$_IMPORTANCE", $_IMPORTANCE);

        return text;
    }

    /**
     * Fills the same baseProperties.txt template from the current field values, with
     * transCompPoroertyByModel handling the shared placeholders before this class's own.
     */
    public String genDesignPropertyTxtByModel(int index) throws Exception
    {
        String path = this.getCompOrignPath(CfpProcessTriggerModel.class
                .getName())
                + "/baseProperties.txt";
        String propertyStr = FileHelper.readFile(path);

        propertyStr = transCompPoroertyByModel(index, propertyStr);
        propertyStr = transPoroertyByModel(index, propertyStr);

        return propertyStr;
    }

    /**
     * Accepts any submitted values without checks; no validation error is ever thrown here.
     */
    public void serverValidate(String[] value) throws Exception
    {
    }

    public String genClientProperty() throws Exception
    {
        // Adds no client properties of its own, only the shared component ones.
        StringBuffer buffer = genCompClientProperty();

        return buffer.toString();
    }

    /**
     * Returns an empty string, so no server value is written for this component.
     */
    public String fillServerValue(HttpServletRequest request, int index)
            throws Exception
    {
        return "";
    }

    /**
     * This and the two fill hooks below return the given text unchanged, so page HTML passes
     * through this component as is.
     */
    public String removeDesignHtml(String allStr) throws Exception
    {
        return allStr;
    }

    public String fillValue(String pageUuid, WebPageDbModel pdm, int index,
            HttpServletRequest request, String allStr) throws Exception
    {
        return allStr;
    }

    public String fillDefaultValue(String pageUuid, int index,
            HttpServletRequest request, String allStr) throws Exception
    {
        return allStr;
    }

    /**
     * Returns the stored value as the display value with no mapping.
     */
    public String changeListValue(String trueValue) throws Exception
    {
        return trueValue;
    }

    /**
     * Both action hooks return null for every command, so callers get no result object from this
     * component.
     */
    public Object doActionDirect(WebPageModel wpm, String commond,
            ParamModel paramModel) throws Exception
    {
        return null;
    }

    public Object[] doActionHttpResponse(HttpServletRequest request,
            WebPageModel wpm, String commond, String userId) throws Exception
    {
        return null;
    }

}
