/*
 * Runs a paged member search and renders each page as nested table markup with a column header
 * row, data rows and a row of paging control values. The query SQL is built from the list page's
 * stored base SQL. Depending on the configured database type, the result is capped at 1000 rows,
 * and a condition is appended for each input-page field the request fills in. A request with
 * CLEAROLD=true runs the query, caches the result list in the session under one fixed key and
 * stamps it with a timestamp search tag. Later page requests must send that tag back to read from
 * the cache, so a new search must come before paging.
 */
package com.gx.webpage.component.model;

import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.factory.DesignDbInnerUseFactory;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.framework.cache.EbiValueListIterator;
import com.gx.webpage.framework.cache.EboValueListHandler;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.pageconfengine.ConfModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/**
 * <p>
 * 人机交互界面运行时的模型
 * </p>
 */
public class WebPageRunActionModel extends RunActionModel {

    /**
     * 日志
     */
    private Category cat = Category.getInstance(WebPageRunActionModel.class.getName());

    /**
     * 操作
     * 
     * @param request 请求信息
     * @param command 命令
     * @return Object[] 第一个是一个StringBuffer，为页面操作后返回的信息，
     * 第二个为字符串信息，它描述了返回的信息是格式化后的多行记录还是格式化后的单行记录， MUTIL时为多行记录
     * 
     * @throws Exception 
     */
    public Object[] doAction(HttpServletRequest request, String command) throws Exception {
        // The caller gets a two-element array from doActionByCommand: the markup buffer, then the
        // row-format flag.
        return doActionByCommand(request, command);
    }

    /**
     * 操作的实现
     * 
     * @param request 请求信息
     * @param command 命令
     * @return Object[] 第一个是一个StringBuffer，为页面操作后返回的信息，
     * 第二个为字符串信息，它描述了返回的信息是格式化后的多行记录还是格式化后的单行记录， MUTIL时为多行记录
     * 
     * @throws Exception 
     */
    private Object[] doActionByCommand(HttpServletRequest request, String command) throws Exception {
        // These defaults mean any other command returns an empty buffer flagged "false"; only
        // USER_SEARCH_FETHER, matched ignoring case, yields "MUTIL".
        StringBuffer content = new StringBuffer();
        String isMuti = "false";
        if (command.equalsIgnoreCase("USER_SEARCH_FETHER")) {//成员综合查询检索一页
            content = userSearchFecth(request);
            isMuti = "MUTIL";
        }
        Object[] obj = new Object[2];
        obj[0] = content;
        obj[1] = isMuti;
        return obj;
    }

    /**
     * 成员综合查询检索一页
     */
    public StringBuffer userSearchFecth(HttpServletRequest request) throws Exception {
        StringBuffer content = new StringBuffer();
        SearchResultModel srm = userSearchFecthData(request);
        // A null result gives an empty buffer rather than an empty table.
        if (srm == null) {
            return content;
        }
        //列名
        content.append("<TR><TD><TABLE NAME=DATALIST><TR>");
        ArrayList fields = srm.getFields();
        if (fields != null) {
            for (int i = 0; i < fields.size(); i++) {
                content.append("<TD>");
                content.append(fields.get(i));
                content.append("</TD>");
            }
        }
        content.append("</TR>");
        //真实数据
        ArrayList datas = srm.getDatas();
        if (datas != null) {
            for (int j = 0; j < datas.size(); j++) {
                content.append("<TR>");
                // Each data entry is a Collection of cell strings built by userSearchFecthData.
                Collection col = (Collection) datas.get(j);
                Iterator iter = col.iterator();
                while (iter.hasNext()) {
                    content.append("<TD>");
                    content.append(iter.next());
                    content.append("</TD>");
                }
                content.append("</TR>");
            }
        }
        content.append("</TABLE></TD></TR>");
        //控制信息
        content.append("<TR><TD>");
        // CONTROLINFO has a fixed label row followed by one value row in the same six-column
        // order; SEARCHTAG must be sent back to fetch other pages.
        content.append("<TABLE NAME=CONTROLINFO>");
        content.append("<TR><TD>SEARCHTAG</TD><TD>RSCOUNT</TD><TD>PAGECOUNT</TD>");
        content.append("<TD>PAGEINDEX</TD><TD>RSFROM</TD><TD>RSTO</TD></TR>");
        content.append("<TR><TD>");
        content.append(srm.getSearchTag());
        content.append("</TD><TD>");
        content.append(srm.getRsCount());
        content.append("</TD><TD>");
        content.append(srm.getPageCount());
        content.append("</TD><TD>");
        content.append(srm.getPageIndex());
        content.append("</TD><TD>");
        content.append(srm.getRsFrom());
        content.append("</TD><TD>");
        content.append(srm.getRsTo());
        content.append("</TD></TR></TABLE></TD></TR>");
        return content;
    }

    /**
     * 成员综合查询检索一页的数据获得
     */
    private SearchResultModel userSearchFecthData(HttpServletRequest request) throws Exception {
        SearchResultModel srm = new SearchResultModel();
        //页大小
        int pageSize = DataBean.getInt(request, "PAGESIZE");
        //页序号
        int pageIndex = DataBean.getInt(request, "PAGEINDEX");
        //是否清除原有的
        String tmp = DataBean.getStr(request, "CLEAROLD");
        // Only the exact lowercase text "true" starts a new query; any other value pages through
        // the cached result.
        boolean clearOld = tmp.equals("true") ? true : false;
        //搜索标识
        String searchTag = DataBean.getStr(request, "SEARCHTAG");
        String inputUiUuid = DataBean.getStr(request, "INPUTUIUUID");
        String listPageUuid = DataBean.getStr(request, "LISTPAGEUUID");
        // The list page's form supplies the base SQL; the input page, if given, supplies the
        // filter conditions.
        FormsModel oldFormModel = DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi()
                .findFormsByPageUuid(listPageUuid);
        String sql = oldFormModel.getBaseSql();
        if (sql != null && sql.trim().length() != 0) {
            //关键字不区分大小写地检索，语句本身不变（字符串常量区分大小写）
            //将需要过滤掉的数据过滤
            if (WebpageConfEngine.getInstance().getConfModel().getDbType() == ConfModel.DB_TYPE_ORACLE) {
                //Oracle
                if (sql.toLowerCase().indexOf("where") > 0) {
                    sql = sql + " and rownum<=1000 ";
                } else {
                    sql = sql + " where  rownum<=1000 ";
                }
            } else if (WebpageConfEngine.getInstance().getConfModel().getDbType() == ConfModel.DB_TYPE_SQLSERVER) {
                //SQLServer
                int site = sql.toLowerCase().indexOf("distinct ");
                if (site >= 0) {
                    sql = "select distinct top 1000 "
                            + sql.substring(site + "distinct ".length());
                } else {//没有distinct关键字时在select之后加top
                    // Without distinct, "select a from t" becomes "select top 1000 a from t".
                    sql = "select top 1000 "
                            + sql.substring(sql.toLowerCase().indexOf("select ") + "select ".length());
                }
            }
        }
        //数据源
        String DATASOURCE = DataBean.getStr(request, "DATASOURCE");
        // Filter conditions are added only when an input page id is present and non-blank.
        if (inputUiUuid != null && inputUiUuid.trim().length() > 0) {
            WebPageModel pm = WebPageHelper.getWebPageModelByPageUuid(inputUiUuid, true);
            //按照表单设计信息生成对应的selectsql语法
            Collection colDetail = DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi()
                    .findFormsDetailsByFormUuid(
                            DesignDbInnerUseFactory.getInstance().getDesignDbInnerUseApi()
                                    .findFormsByPageUuid(inputUiUuid).getUuid());
            Iterator itDetail = colDetail.iterator();
            while (itDetail.hasNext()) {
                FormsDetailModel fdm = (FormsDetailModel) itDetail.next();
                // The form detail's default value is passed as the alias when the component is
                // looked up on the input page.
                AbstractComponentModel cm = pm.getOneCmByTrueDbColumnIdAndAlias(
                        fdm.getFieldId(), fdm.getDefaultValue());
                if (cm == null) {//查询输入页面上没有该字段的组件，不作为查询条件
                    continue;
                }
                // The value is read first under the upper-cased true field id, then under the raw
                // column id.
                String tempValue = DataBean.getStr(request, cm.getTrueFieldId().toUpperCase());
                //不是元数据形式的数据时按照非元数据的取值处理
                if (tempValue == null || tempValue.trim().length() == 0) {
                    tempValue = DataBean.getStr(request, cm.getTrueDbColumnId());
                }
                // Blank values and the literal escaped empty-quote strings are skipped, so they
                // add no condition.
                if (tempValue == null || tempValue.trim().length() == 0
                        || tempValue.trim().equals("\\\"\\\"")
                        || tempValue.trim().equals("\\'\\'")) {
                    continue;
                }
                // Each accepted field appends "table.field" followed by the text from
                // getTheLogicString. Once a where exists, every later field is joined with "and".
                if (sql.toLowerCase().indexOf("where") > 0) {
                    sql = sql + " and " + fdm.getTableId()
                            + "." + fdm.getFieldId() + " "
                            + fdm.getTheLogicString(tempValue) + " ";
                } else {
                    sql = sql + " where "
                            + fdm.getTableId() + "." + fdm.getFieldId() + " "
                            + fdm.getTheLogicString(tempValue) + " ";
                }
            }
        }
        int rsCount = 0;
        int rsFrom = 0;
        int rsTo = 0;
        int pageCount = 0;
        //从Session里得到相关的信息
        String SESSION_KEY = "UserDbSearchEbiValueListIterator";
        if (clearOld) {
            //进行第一次查询
            request.getSession().setAttribute(SESSION_KEY, null);
            WebPageModel tempPm = WebPageHelper.getWebPageModelByPageUuid(listPageUuid, true);
            java.util.List sList = findAllObjectsBySql(DATASOURCE, sql, true, tempPm);
            // Index 0 of the list from findAllObjectsBySql is the Boolean success flag; false
            // raises Err01020.
            Boolean b = (Boolean) sList.get(0);
            boolean isError = !b.booleanValue();
            if (isError) {
                throw new AppException("Err01020");
            }
            //查询成功将数据进行打包
            searchTag = "" + System.currentTimeMillis();
            // The success flag is replaced by the millisecond timestamp tag. The list stored in
            // the session is therefore [tag, column names, row iterator, raw rows].
            sList.set(0, searchTag);
            request.getSession().setAttribute(SESSION_KEY, sList);
        }
        // New searches and follow-up page requests both continue from here and read the cached
        // list back.
        java.util.List argList = (java.util.List) request.getSession().getAttribute(SESSION_KEY);
        if (argList == null) {
            throw new AppException("Err01021");
        }
        String oldTag = (String) argList.get(0);
        // A missing tag, or one that differs from the request's SEARCHTAG, is rejected. This
        // happens, for instance, when a newer search has replaced the cache.
        if (oldTag == null || !oldTag.equals(searchTag)) {
            throw new AppException("Err01022");
        }
        java.util.List fieldList = (java.util.List) argList.get(1);
        EbiValueListIterator vi = (EbiValueListIterator) argList.get(2);
        if (fieldList == null || vi == null) {
            throw new AppException("Err01023");
        }
        //字段列表
        Object[] fcols = fieldList.toArray();
        ArrayList fileds = new ArrayList();
        for (int i = 0; i < fcols.length; i++) {
            fileds.add(fcols[i]);
        }
        srm.setFields(fileds);
        //总数量
        rsCount = vi.getSize();
        // A non-positive page size puts the whole result on a single page.
        if (pageSize <= 0) {
            pageSize = rsCount;
        }
        //总页数
        if (rsCount > 0) {
            // Ceiling division: with 25 rows and page size 10, 25/10 gives 2, then 20<25 raises it
            // to 3.
            pageCount = rsCount / pageSize;
        } else {
            pageCount = 0;
        }
        if (pageCount * pageSize < rsCount) {
            pageCount++;
        }
        // A non-positive page index is treated as the first page.
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        // The shared iterator is rewound, then whole pages are skipped to reach the requested one.
        // For page 3 of size 10, two pages are skipped and rsFrom becomes 21.
        vi.resetIndex();
        rsFrom = 1;
        for (int i = 0; i < pageIndex - 1; i++) {
            vi.getNextElements(pageSize);
            rsFrom = rsFrom + pageSize;
        }
        // rsTo starts one before rsFrom and grows per returned row. A last page holding 5 rows
        // from 21 gives rsTo 25; an empty page leaves rsTo at rsFrom-1.
        rsTo = rsFrom - 1;
        java.util.List list = vi.getNextElements(pageSize);
        //真实数据
        ArrayList datas = new ArrayList();
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                rsTo++;
                Collection col = (Collection) list.get(j);
                Iterator iter = col.iterator();
                ArrayList data = new ArrayList();
                datas.add(data);
                while (iter.hasNext()) {
                    Object o = iter.next();
                    // Null cells become empty strings; other cells pass through DataBean.getStr.
                    if (o != null) {
                        data.add(DataBean.getStr(o.toString()));
                    } else {
                        data.add(""); // object为null时不能toString
                    }
                }
            }
        }
        srm.setDatas(datas);
        srm.setPageCount(pageCount);
        srm.setPageIndex(pageIndex);
        srm.setRsCount(rsCount);
        srm.setRsFrom(rsFrom);
        srm.setRsTo(rsTo);
        srm.setSearchTag(searchTag);
        return srm;
    }

    private java.util.List findAllObjectsBySql(String dataSourceName, String sql,
            boolean needChangeValue, WebPageModel tempPm) throws Exception {
        // The returned list is [Boolean success, column names, iterator, raw rows], and the
        // iterator wraps the same row list.
        java.util.List buff = new ArrayList();
        java.util.List colField = new ArrayList();
        java.util.List dataList = new ArrayList();
        EbiValueListIterator vi = null;
        // A failed query still returns a list, with whatever rows were collected, but its false
        // flag makes the caller throw.
        boolean b = findAllObjectsBySql(dataSourceName, colField, dataList, sql, needChangeValue,
                tempPm);
        vi = new EboValueListHandler(dataList);
        buff.add(new Boolean(b));
        buff.add(colField);
        buff.add(vi);
        buff.add(dataList);
        return buff;
    }

    /**
     * 根据sql取得对象列表
     * 
     * @param listField 列表
     * @param list 数据
     * @param sql sql
     * @param needChangeValue 是否转换列表显示值
     * @param tempPm 列表页面模型
     * @return 操作是否成功
     */
    private boolean findAllObjectsBySql(String dataSourceName, java.util.List listField,
            java.util.List list, String sql, boolean needChangeValue, WebPageModel tempPm) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // Errors from connecting or querying are logged together with the SQL and reported as
            // false instead of being thrown. The statement and connection are closed in finally.
            conn = EjbConnDB.getInstance().getDS("")
                    .getConnection();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            // This call fills listField and list in place; the caller reads both after this method
            // returns.
            getObjectModelsBySql(rs, listField, list, needChangeValue, tempPm);
            return true;
        } catch (Exception err) {
            cat.error("the sql==" + sql);
            cat.error("", err);
            return false;
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                cat.error("", e);
            }
        }
    }

    /**
     * 根据查询结果取得对象模型列表
     * 
     * @param rs 查询结果
     * @param needChangeValue 是否转换列表显示值
     * @param tempPm 列表页面模型
     */
    private void getObjectModelsBySql(ResultSet rs, java.util.List listField, java.util.List list,
            boolean needChangeValue, WebPageModel tempPm) throws Exception {
        // Clearing first means the lists hold only this query's columns and rows.
        listField.clear();
        list.clear();
        if (rs == null) {
            throw new AppException("Err01024");
        }
        ResultSetMetaData rsm = rs.getMetaData();
        // JDBC column indexes are 1-based, so names are added in select-list order.
        for (int i = 1; i <= rsm.getColumnCount(); i++) {
            String fname = rsm.getColumnName(i);
            listField.add(fname);
        }
        Object[] fs = listField.toArray();
        int count = fs.length;
        while (rs.next()) {
            ArrayList col = new ArrayList();
            for (int i = 1; i <= count; i++) {
                // Concatenation turns SQL NULL into the text "null", so the empty-string branch in
                // userSearchFecthData never sees a null from here.
                String tempStr = rs.getObject(i) + "";
                if (needChangeValue) {
                    // The component is chosen by index i+1 in the list page model. A column with
                    // no component keeps its raw text, and the only caller passes needChangeValue
                    // as true.
                    AbstractComponentModel cm = tempPm.getOneCmByIndexInList(i + 1);
                    if (cm != null) {//没有对应组件的列保留原值
                        tempStr = cm.changeListValue(tempStr);
                    }
                }
                col.add(tempStr);
            }
            list.add(col);
        }
    }

}
