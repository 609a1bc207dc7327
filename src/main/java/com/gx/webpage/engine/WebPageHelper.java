/*
 * Static helpers for the page engine: they load page models and page scripts from per-page files
 * under webpage/userJsp, caching them in CacheMgr child maps only when the configured run period
 * is RUN_PERIOD_RUN. They expand placeholder markers in text from request parameters, session
 * attributes or a WebPageDbModel row. getModelInstance binds request parameters onto a model class
 * by reflection, letting the matching component, found through getComp (which also searches
 * imported pages), rewrite and server-validate each value. Other helpers turn a SQL query into
 * DbResultModel rows, fill designer template tokens for a dragged control, and fire an HTTP
 * request; checkPageUuid runs before either page-file path is built.
 */
package com.gx.webpage.engine;

import com.gx.webpage.component.model.AbstractComponentModel;
import com.gx.webpage.component.model.DbResultModel;
import com.gx.webpage.component.model.ImportPageModel;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.component.model.WebPageValueApi;
import com.gx.webpage.engine.pagedbengine.factory.PageDbEngineFactory;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;
import com.gx.webpage.framework.cache.CacheMgr;
import com.gx.webpage.framework.exception.AppException;
import com.gx.webpage.framework.license.LicenseValidate;
import com.gx.webpage.framework.pageconfengine.ConfModel;
import com.gx.webpage.framework.pageconfengine.WebpageConfEngine;
import com.gx.webpage.framework.util.db.EjbConnDB;
import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;
import com.gx.webpage.framework.util.script.RunScript;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

/**
 * WebPageHelper
 * 界面部分的页面帮助类 
 */
public class WebPageHelper {
	/**
	 * Shared log4j category; failures are logged with an empty message plus the exception.
	 */
	private static Category cat = Category.getInstance(WebPageHelper.class.getName());

	/**
	 * valueType codes for analyzeClientToServerParams: 1 reads a request parameter, 2 a session
	 * attribute; markers of types 3 to 20 are still found but replaced by empty text.
	 */
	private static final int VALUETYPE_REQUESTPARAM=1;
	private static final int VALUETYPE_SESSION=2;
	
	/**
	 * 填客户端User信息
	 * @param request
	 */
	public static void setClient_User(HttpServletRequest request){
        // Records the client host in the CLIENT_IP child map, keyed and valued by itself, so
        // repeat visits from one host collapse into one entry; any cache failure is logged and
        // rethrown as AppException.
        try{
            String clientIp = request.getRemoteHost();

            Map map = (Map) CacheMgr.getInstance().getChildMap("CLIENT_IP");
            map.put(clientIp, clientIp);
            CacheMgr.getInstance().setChildMap("CLIENT_IP", map);
        }catch(Exception err){
            cat.error("",err);
            throw new AppException("Err_WebPageHelper_001");
        }
        
        //license校验
		boolean flag=LicenseValidate.getInstance().validate();
		if(!flag){
			throw new AppException("Err_WebPageHelper_001");
		}
    }    
	
	/**
	 * 获取WebPageDbModel
	 * @param wpm
	 * @param mainTable
	 * @param quaryMap
	 * @param userId
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static WebPageDbModel getPageDbModel(WebPageModel wpm,String mainTable,Map quaryMap,String userId,HttpServletRequest request)throws Exception{
		// This instance is replaced in both branches below.
		WebPageDbModel pm=new WebPageDbModel();
		//如果wpm里有服务侧的valueClass 就调用该服务侧制定的类取值
		if(wpm.getValueClass()!=null&&wpm.getValueClass().trim().length()>0){
			// The class is loaded by name and a new instance made on every call, so it needs a
			// public no-arg constructor and must implement WebPageValueApi, else the reflection or
			// cast exception propagates.
			pm=((WebPageValueApi)Class.forName(wpm.getValueClass()).newInstance()).getWebPageDbModel(wpm,quaryMap,userId,request);
		}else{
			// The default engine works from the page uuid and mainTable only; the request is not
			// passed on.
			pm=PageDbEngineFactory.getInstance().getPageDbEngineApi().getPageDbModel(wpm.getPageUuid(), mainTable, quaryMap, userId);
		}
		return pm;
	}
	
	/**
	 * 通过页面Uuid获得页面脚本
	 * @param pageUuid
	 * @return
	 * @throws Exception
	 */
	public static String getPageScriptByPageUuid(String pageUuid) throws Exception {
		// Checked before the cache or disk is touched, so a rejected uuid never reaches the path
		// built below.
		checkPageUuid(pageUuid);
		String script=null;
		boolean needToCache=false;
		Map map=CacheMgr.getInstance().getChildMap("PAGE_SCRIPT");
		// An absent or empty cache map means starting a fresh map that will replace the cached
		// one.
		if(map==null||map.size()==0){
			map=new HashMap();
			needToCache=true;
		}else{
			script=(String)map.get(pageUuid);
			// A blank cached script counts as a miss and is reread from disk.
			if(script==null||script.trim().length()==0){
				needToCache=true;
			}
		}
		if(needToCache){
			// For uuid "p1" this reads the default path + "webpage/userJsp/p1/script.txt".
			script=FileHelper.readFile(FileHelper.getDefaultPath() +"webpage/userJsp/" + pageUuid+"/script.txt");
			// Only in the run period is the script stored; in any other period the file is read on
			// every call.
			if(WebpageConfEngine.getInstance().getConfModel().getRunPeriod()==ConfModel.RUN_PERIOD_RUN){
				map.put(pageUuid, script);
				// The map is written back because it may be the new one created above.
				CacheMgr.getInstance().setChildMap("PAGE_SCRIPT",map);
			}
		}
		return script;
	}
	
	
	/**
	 * 通过页面uuid获得页面模型
	 * @param pageUuid
	 * @param needCache
	 * @return
	 * @throws Exception
	 */
	public static WebPageModel getWebPageModelByPageUuid(String pageUuid,boolean needCache) throws Exception {
		checkPageUuid(pageUuid);
		WebPageModel pm = null;
			if(needCache){
				boolean needToCache=false;
				Map map=CacheMgr.getInstance().getChildMap("PAGE_MODEL");
				if(map==null||map.size()==0){
					map=new HashMap();
					needToCache=true;
				}else{
					pm=(WebPageModel)map.get(pageUuid);
					// A cached model with a blank pageUuid is treated as a miss.
					if(pm==null||pm.getPageUuid()==null||pm.getPageUuid().trim().length()==0){
						needToCache=true;
					}
				}
				if(needToCache){
					// page-properties.txt holds a script; RunScript evaluates it with an empty
					// Object as context and the result must be a WebPageModel.
					pm=(WebPageModel) RunScript.runScript(FileHelper.readFile(FileHelper.getDefaultPath() +"webpage/userJsp/" + pageUuid+"/page-properties.txt"),new Object());
					if(WebpageConfEngine.getInstance().getConfModel().getRunPeriod()==ConfModel.RUN_PERIOD_RUN){
						// Keyed by the model's own pageUuid, not the requested one, so if the two
						// differ the next lookup misses again.
						map.put(pm.getPageUuid(), pm);
						CacheMgr.getInstance().setChildMap("PAGE_MODEL",map);
					}
				}
			}else{
				// With needCache false the cache is neither read nor written.
				pm=(WebPageModel) RunScript.runScript(FileHelper.readFile(FileHelper.getDefaultPath() +"webpage/userJsp/" + pageUuid+"/page-properties.txt"),new Object());
			}		
		//缓存的页面模型每次取出时从头开始填充
		for(Iterator it=pm.getComponentMap().values().iterator();it.hasNext();)
			((AbstractComponentModel)it.next()).setOffSet(0);
		return pm;
	}

	/**
	 * 页面uuid是webpage/userJsp下的一个目录名：解析后不是该目录的直接子目录（如"../x"、"a/b"）时抛出异常，不读写该页面的文件
	 * @param pageUuid
	 * @throws Exception
	 */
	public static void checkPageUuid(String pageUuid) throws Exception {
		// Canonical paths resolve "..", "." and links before comparing, e.g. "." resolves to the
		// directory itself, whose parent is not that directory, so it is rejected.
		File dir=new File(FileHelper.getDefaultPath() +"webpage/userJsp/").getCanonicalFile();
		// String.valueOf turns a null uuid into the name "null", which is checked like any other
		// name.
		if(!dir.equals(new File(dir,String.valueOf(pageUuid)).getCanonicalFile().getParentFile())){
			throw new IllegalArgumentException("Invalid page uuid: " + pageUuid);
		}
	}
	
	/**
	 * 根据客户端type及顺序取客户端参数值(反复多次调用)
	 * @param request
	 * @param text
	 * @param index
	 * @return
	 * @throws Exception
	 */
	public static String analyzeToClientModelStr(HttpServletRequest request,String text,int index)throws Exception{
		// Only the first "[" and the first "]" after it are used; every "[" needs a later "]" or
		// substring throws.
		int site1=text.indexOf("[");
		if(site1<0){
			return text;
		}
		int site2=text.indexOf("]",site1);
		String name=text.substring(site1+1,site2);
		String rest=text.substring(site2+1);
		try{		
			// Parameter names are upper-cased: "[userId]" with index 1 reads the second value of
			// USERID.
			String[] tempValues=request.getParameterValues(name.toUpperCase());
			// A missing parameter (null array) or an index past its values throws here and drops
			// into the fallback below.
			text=text.substring(0,site1)+tempValues[index];
		}catch(Exception err){
			cat.error("",err);
			// Fallback reads the single value through DataBean.getStr under the upper-cased name;
			// each fallback is also logged as an error.
			String value=DataBean.getStr(request,name.toUpperCase());
			text=text.substring(0,site1)+value;
		}
		//只在其后的文本中继续替换，替换进去的值不再解析
		text=text+WebPageHelper.analyzeToClientModelStr(request,rest,index);
		// Example: "a[x]b[y]" gives "a" + X[index] + "b" + Y[index] + "", the last from the empty
		// rest.
		return text;
	}
	
	/**
	 * 解析客户端提交上来的[！号中用户变量$符号内部变量值](反复多次调用),如当前用户
	 * @param valueType
	 * @param text
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static String analyzeClientToServerParams(int valueType,String text,HttpServletRequest request)throws Exception{
		// Types run from the caller's start value up to 20; past 20 the text is returned
		// unchanged, which ends the recursion.
		if(valueType>20){
			return text;
		}
		// For type 1 a marker looks like "{_1_$user$_1_}", with the variable name between the two
		// parts.
		String beginStr="{_"+valueType+"_$";
		String endStr="$_"+valueType+"_}";
		int site1=text.indexOf(beginStr);
		// No marker of this type: retry the whole text with the next type.
		if(site1<0){
			valueType=valueType+1;
			text=WebPageHelper.analyzeClientToServerParams(valueType,text,request);
			return text;
		}
		
		// The end marker must follow the start marker, or substring throws.
		int site2=text.indexOf(endStr,site1);
		String name=text.substring(site1+beginStr.length(),site2);
		String value="";
		// A missing parameter or attribute gives null, which the concatenation below renders as
		// the text "null".
		if(valueType==VALUETYPE_REQUESTPARAM){
			value=request.getParameter(name);
		}else if(valueType==VALUETYPE_SESSION){
			// The session attribute is cast to String, so a non-String attribute throws
			// ClassCastException.
			value=(String) request.getSession().getAttribute(name);
		}
		
		//前面的文本中已没有本类型的变量，只解析其后的类型；其后的文本再解析本类型的其余变量；替换进去的值不再解析
		text=WebPageHelper.analyzeClientToServerParams(valueType+1,text.substring(0,site1),request)+value
			+WebPageHelper.analyzeClientToServerParams(valueType,text.substring(site2+endStr.length()),request);
		// Example: "a{_2_$u$_2_}b" with session u="tom": type 1 finds nothing, type 2 takes "u",
		// the prefix "a" is scanned from type 3 and the suffix "b" from type 2, giving "atomb".
		return text;
	}
	
	/**
	 * 根据数据库field名称及顺序取数据库值
	 * @param pdm
	 * @param index
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String analyzeToClientModelStr(WebPageDbModel pdm,int index,String text)throws Exception{
		// With no db model the text, brackets included, is returned unchanged.
		if(pdm==null) {
			return text;
		}
		
		int site1=text.indexOf("[");
		if(site1<0){
			return text;
		}
		// As in the request variant, each "[" needs a later "]".
		int site2=text.indexOf("]",site1);
		String name=text.substring(site1+1,site2);
		String value="";
		
		// Example: "[NAME]-[ID]" with index 0 becomes column NAME of row 0, then "-", then column
		// ID of row 0.
		value=pdm.getColumnValue(name, index);

		//只在其后的文本中继续替换，替换进去的值不再解析
		text=text.substring(0,site1)+value+WebPageHelper.analyzeToClientModelStr(pdm,index,text.substring(site2+1));
		return text;
	}

	
	
	/**
	 * 对应字符串进行替换
	 * @param allStr
	 * @param begin
	 * @param end
	 * @param replacement
	 * @return
	 * @throws Exception
	 */
	public static String getChangeStr(String allStr,int begin,int end,String replacement)throws Exception{
		// Replaces the half-open range begin..end: "abcdef", 1, 3, "X" gives "aXdef".
		String beginStr=allStr.substring(0,begin);
		allStr=beginStr+replacement+allStr.substring(end);
		return allStr;
	}
	
	//モデルにデータをセットする処理
	/**
	 * 根据请求和ModelClassName取Model对象
	 * @param request
	 * @param modelClassName
	 * @param wpm
	 * @param isCol
	 * @param needValidate
	 * @return
	 * @throws Exception
	 */
	public static Object getModelInstance(HttpServletRequest request,String modelClassName,WebPageModel wpm,boolean isCol,boolean needValidate)throws Exception{
		// Returns null when there is no request or no class name, and also when an exception other
		// than AppException escapes the field loop.
		Object retObj=null;
		try{
			if(request==null||(modelClassName==null||modelClassName.trim().length()==0)){
				return retObj;
			}
			Map map=request.getParameterMap();
			// The model class needs a public no-arg constructor; in collection mode this instance
			// is not returned.
			Class cls=Class.forName(modelClassName);
			Object obj=cls.newInstance();
			// In collection mode holds one model instance per value position.
			Collection col=new ArrayList();
			Map retMap=new HashMap();
			// Declared fields of the class and of every superclass, private and static ones
			// included.
			Field[] fieldlist =getAllFields(modelClassName,new Field[]{});
			
			for (int i = 0; i < fieldlist.length; i++) {
				Field fld = fieldlist[i];
				try {
					// Only fields with a public getX whose return type equals the field type and a
					// public void setX(field type) are bound; for field "amount" these are
					// getAmount and setAmount. A missing method throws, is logged, and only skips
					// that field.
					Method getMeth =cls.getMethod("get" + fld.getName().substring(0,1).toUpperCase() + fld.getName().substring(1), new Class[] {});
					if (getMeth.getReturnType().equals(fld.getType())) {
						Method setMeth = cls.getMethod("set" + fld.getName().substring(0, 1).toUpperCase()+ fld.getName().substring(1),new Class[] { fld.getType() });
						if (setMeth.getReturnType().equals(Void.TYPE)) {
							// The request parameter is the upper-cased field name, e.g. "amount"
							// reads AMOUNT.
							String[] tempStr=(String[])map.get(fld.getName().toUpperCase());
							// Components are consulted only when the first value is non-blank.
							if(tempStr!=null&&tempStr[0]!=null&&tempStr[0].trim().length()>0){
								// The component is matched by trueFieldId, ignoring case, in this
								// page or its imported pages.
								AbstractComponentModel cm=getComp(wpm,fld.getName(),1);
								if(cm!=null){
									for(int numIndex=0;numIndex<tempStr.length;numIndex++){
										// The component computes a server value for each position;
										// a non-blank result overwrites that entry of the value
										// array.
										String tempValue=cm.fillServerValue(request,numIndex);
										tempValue=DataBean.getStr(tempValue);
										if(tempValue!=null&&tempValue.trim().length()>0){
											tempStr[numIndex]=tempValue;
										}
									}
								}
							}
							
							//开始服务侧验证()
							if(needValidate){
								// Validation sees the values after component rewriting and before
								// conversion; an AppException it throws ends the whole binding,
								// while other exceptions only skip this field.
								doValidate(wpm,fld.getName(),tempStr);
							}
							// One slot by default; it grows to one slot per value when the
							// parameter has several.
							Object[] arglist=new Object[1];
							// Blank or missing values become 0; a non-numeric value throws
							// NumberFormatException and the field is skipped. Example: ["5", ""]
							// gives [5, 0].
							if (fld.getType().equals(
									Integer.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Integer.class)) {
								if(tempStr !=null&&tempStr.length==1){
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Integer.valueOf(tempStr[0]);
									}else{
										arglist[0] = Integer.valueOf("0");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] = Integer.valueOf(tempStr[j]);
										}else{
											arglist[j] = Integer.valueOf("0");
										}
										
									}
								}else{
									arglist[0] = Integer.valueOf("0");
								}
							} else if (fld.getType().equals(
									Boolean.TYPE)
									|| fld.getType().equals(
											java.lang.Boolean.class)) {
								// Boolean.valueOf yields true only for "true" in any case, so
								// every other text becomes false.
								if(tempStr !=null&&tempStr.length==1){
								
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Boolean.valueOf(tempStr[0]);
									}else{
										arglist[0] = Boolean.valueOf("false");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] =Boolean.valueOf(tempStr[j]);
										}else{
											arglist[j] =Boolean.valueOf("false");
										}
										
									}
								}else{
									arglist[0] =Boolean.valueOf("false");
								}
							} else if (fld.getType().equals(
									Byte.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Byte.class)) {
								// Byte, Double, Float, Long and Short below follow the Integer
								// rules: blank or missing becomes zero, bad text skips the field.
								if(tempStr !=null&&tempStr.length==1){
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Byte.valueOf(tempStr[0]);
									}else{
										arglist[0] = Byte.valueOf("0");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] = Byte.valueOf(tempStr[j]);
										}else{
											arglist[j] = Byte.valueOf("0");
										}
										
									}
								}else{
									arglist[0] = Byte.valueOf("0");
								}
							} else if (fld.getType().equals(
									Character.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Character.class)) {
								
								if(tempStr !=null&&tempStr.length==1){
									arglist[0] = tempStr[0];
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										arglist[j] = tempStr[j];
									}
								}else{
									arglist[0] = "0";
								}
							} else if (fld.getType().equals(
									Double.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Double.class)) {
								// Same rules as Integer, using Double.valueOf.
								if(tempStr !=null&&tempStr.length==1){
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Double.valueOf(tempStr[0]);
									}else{
										arglist[0] = Double.valueOf("0");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] = Double.valueOf(tempStr[j]);
										}else{
											arglist[j] = Double.valueOf("0");
										}
										
									}
								}else{
									arglist[0] = Double.valueOf("0");
								}
							} else if (fld.getType().equals(
									Float.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Float.class)) {
								// Same rules as Integer, using Float.valueOf.
								if(tempStr !=null&&tempStr.length==1){
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Float.valueOf(tempStr[0]);
									}else{
										arglist[0] = Float.valueOf("0");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] = Float.valueOf(tempStr[j]);
										}else{
											arglist[j] = Float.valueOf("0");
										}
										
									}
								}else{
									arglist[0] = Float.valueOf("0");
								}
							} else if (fld.getType().equals(
									Long.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Long.class)) {
								// Same rules as Integer, using Long.valueOf.
								if(tempStr !=null&&tempStr.length==1){
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Long.valueOf(tempStr[0]);
									}else{
										arglist[0] = Long.valueOf("0");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] =Long.valueOf(tempStr[j]);
										}else{
											arglist[j] =Long.valueOf("0");
										}
										
									}
								}else{
									arglist[0] =Long.valueOf("0");
								}
							} else if (fld.getType().equals(
									Short.TYPE)
									|| fld
											.getType()
											.equals(
													java.lang.Short.class)) {
								// Same rules as Integer, using Short.valueOf.
								if(tempStr !=null&&tempStr.length==1){
									if(tempStr[0]!=null&&tempStr[0].trim().length()>0){
										arglist[0] = Short.valueOf(tempStr[0]);
									}else{
										arglist[0] = Short.valueOf("0");
									}
									
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										if(tempStr[j]!=null&&tempStr[j].trim().length()>0){
											arglist[j] = Short.valueOf(tempStr[j]);
										}else{
											arglist[j] = Short.valueOf("0");
										}
										
									}
								}else{
									arglist[0] = Short.valueOf("0");
								}
								
							} else if (fld.getType().equals(
									String.class)
									|| fld
											.getType()
											.equals(
													java.lang.Object.class)) {
								// Values are passed as they are; a missing parameter gives "".
								if(tempStr !=null&&tempStr.length==1){
									arglist[0] = tempStr[0];
								}else if(tempStr !=null&&tempStr.length>1){
									arglist=new Object[tempStr.length];
									for(int j=0;j<tempStr.length;j++){
										arglist[j] = tempStr[j];
									}
								}else{
									arglist[0] = "";
								}
							}
							// A field of any type not listed above leaves arglist[0] null, so its
							// setter receives null.
							if(isCol){
								// The collection grows to the largest value count seen so far,
								// e.g. a field with 3 values creates 3 instances that later fields
								// also fill.
								if(arglist.length>col.size()){
									int len=arglist.length-col.size();
									for(int j=0;j<len;j++){
										Object tempObj=cls.newInstance();
										col.add(tempObj);
									}
								}
								Iterator tempIt=col.iterator();
								int k=0;
								while(tempIt.hasNext()){
									Object tempObj=tempIt.next();
									Object[] tObj=new Object[1];
									tObj[0]=arglist[k];
									// Instance k receives value k of this field.
									setMeth.invoke(tempObj, tObj);
									k++;
								}
							}else{
								//单个对象只取第一个值
								setMeth.invoke(obj, new Object[]{arglist[0]});
							}
							
						}
						
					}
				} catch (Exception err) {
		            // Per-field failures are logged and the loop moves on, except AppException,
		            // which stops binding.
		            cat.error("",err);
		            if(err instanceof AppException){
		            	throw (AppException)err;
		            }
				}
			}
			if(isCol){
				retObj=col;
			}else{
				retObj=obj;
			}
		}catch(Exception err){
            // Failures outside the field loop, such as an unknown class name, are logged and yield
            // null; AppException is rethrown.
            cat.error("",err);
            if(err instanceof AppException){
            	throw (AppException)err;
            }
		}
		return retObj;
	}
	
	/**
	 * 服务侧再验证
	 * @param wpm
	 * @param name
	 * @param value
	 * @throws Exception
	 */
	private static void doValidate(WebPageModel wpm,String name,String[] value)throws Exception{
			// Validates against the component matched by trueFieldId; with no such component
			// nothing is checked. The value array may be null when the parameter was absent.
			AbstractComponentModel cm=WebPageHelper.getComp(wpm,name,1);
			if(cm!=null){
				cm.serverValidate(value);
			}

	}
	
	/**
	 * 通过名称取得对应Model
	 * @param wpm
	 * @param name
	 * @param nameType
	 * @return
	 * @throws Exception
	 */
	public static AbstractComponentModel getComp(WebPageModel wpm,String name,int nameType)throws Exception{
		// Searches the given page first, then each imported page in map iteration order; the first
		// match wins.
		AbstractComponentModel cm=WebPageHelper.getOneComp(wpm,name,nameType);
		if(cm!=null){
			return cm;
		}else{
			Map mapChildPage=wpm.getMapImportPage();
			Iterator itChildPage = mapChildPage.keySet().iterator();
			while(itChildPage.hasNext()){
				String importKey=(String)itChildPage.next();
				ImportPageModel ipm=(ImportPageModel)mapChildPage.get(importKey);
				String childPageUuid=ipm.getImportPageUuid();
				// Loading the imported page through the cache also resets its components' offsets
				// to 0.
				WebPageModel tempWpm=WebPageHelper.getWebPageModelByPageUuid(childPageUuid,true);
				cm=WebPageHelper.getOneComp(tempWpm,name,nameType);
				if(cm!=null){
					break;
				}
				
			}
		}
		return cm;
	}

	/**
	 * nameType 1 matches trueFieldId, 2 matches designCompTag, both ignoring case; any other value
	 * finds nothing. The first match in map iteration order is returned.
	 */
	private static AbstractComponentModel getOneComp(WebPageModel wpm,String name,int nameType)throws Exception{
		Map map=wpm.getComponentMap();
		Iterator it = map.keySet().iterator();
		while(it.hasNext()){
			String key=(String)it.next();
			AbstractComponentModel cm=(AbstractComponentModel)map.get(key);
			if(nameType==1){
				if(cm.getTrueFieldId()!=null&&cm.getTrueFieldId().equalsIgnoreCase(name)){
					return cm;
				}
			}else if(nameType==2){
				if(cm.getDesignCompTag()!=null&&cm.getDesignCompTag().equalsIgnoreCase(name)){
					return cm;
				}
			}
		}
		return null;
	}

	/**
	 * 通过类及上层类全路径取全部field
	 * @param className
	 * @param fields
	 * @return
	 * @throws Exception
	 */
	private static Field[] getAllFields(String className,Field[] fields)throws Exception{
		// Appends this class's declared fields after those already gathered, then recurses into
		// the superclass until getSuperclass returns null, so subclass fields come first.
		Class cls=Class.forName(className);
		Field[] tempF=cls.getDeclaredFields();
		Field[] newF=new Field[fields.length+tempF.length];
		System.arraycopy(fields,0,newF,0,fields.length);
		System.arraycopy(tempF,0,newF,fields.length,tempF.length);
		fields=newF;
		if(cls.getSuperclass()!=null){
			fields=getAllFields(cls.getSuperclass().getName(),fields);
		}
		return fields;
	}
	
	/**
	 * 填充数据库查询画面对应的list数据
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public static Collection getDbResultModelBySql(String sql)throws Exception{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		Collection col=new ArrayList();
		try{
			// The statement and connection are closed in finally; the result set is closed only on
			// success.
			conn=EjbConnDB.getInstance().getDS("").getConnection();
			pstmt=conn.prepareStatement(sql);
			rs=pstmt.executeQuery();
			ResultSetMetaData rsm = rs.getMetaData();
			// One more than the column count, because columns are numbered from 1: three columns
			// give colCount 4 and i runs 1 to 3.
			int colCount=rsm.getColumnCount()+1;
			while(rs.next()){
				DbResultModel drm=new DbResultModel();
				for(int i=1;i<colCount;i++){
	        		Object obj = rs.getObject(i);
	        		// SQL NULL becomes "", every other value its String.valueOf text.
	        		String cellValue = (obj==null)?"":String.valueOf(obj);
					// Keyed by column name, so two columns with the same name keep only the later
					// value.
					drm.getMapValues().put(rsm.getColumnName(i),cellValue);
				}
				// One DbResultModel per row; a query with no rows returns an empty collection.
				col.add(drm);
			}
			rs.close();
			return col;
		}finally{
			try{
				// Close failures are ignored so they do not hide the result or an earlier
				// exception.
				if(pstmt!=null)pstmt.close();
				if(conn!=null)conn.close();
			}catch(Exception e){}
		}
	}
	
	
	
	/**
	 * 拖拽控件时候初始化控件属性值
	 * @param i
	 * @param text
	 * @param fm
	 * @param fdm
	 * @param fum
	 * @return
	 * @throws Exception
	 */
	public static String initTxtTransPoroerty(int i,String text,FormsModel fm,FormsDetailModel fdm,FormsUiModel fum)throws Exception{
		String $_INDEX=String.valueOf(i);
		String tempId=fdm.getFieldId();
		// For search-input controls a non-blank default value replaces the field id as the base of
		// every generated id.
		if(fum.getType()==FormsUiModel.TYPE_SEARCH_INPUT){
			if(fdm.getDefaultValue()!=null&&fdm.getDefaultValue().trim().length()>0){  
				tempId=fdm.getDefaultValue();
			}			
		}
		// With field id "NAME" and uuid "U1" the component id, design tag, true field id and view
		// field id and name are all "NAME_U1".
		String $_COMPID=tempId+"_"+fum.getUuid();
		String $_DESIGNVIEWNAME=fdm.getFieldName();
		String $_DESIGNCOMPTAG=tempId+"_"+fum.getUuid();
		String $_TRUEDBTABLE=fm.getTblId();
		String $_TRUEDBCOLUMNID=tempId;
		String $_TRUEDBCOLUMNNAME=fdm.getFieldName();
		String $_TRUEFIELDID=tempId+"_"+fum.getUuid();
		String $_VIEWFIELDID=tempId+"_"+fum.getUuid();
		String $_VIEWFIELDNAME=tempId+"_"+fum.getUuid();
		// Flags, width, value-get type and key get fixed defaults rather than values from the
		// models.
		String $_ISCANMODIFY="true";
		String $_ISDELETED="false";
		String $_ISSHOW="true";
		String $_ISVIEWMODEL="false";
		String $_ISNOTCANNULL="false";
		
		String $_INDEXINLIST="0";
		String $_DESIGNCOMPWIDTH="5";
		String $_TRUEVALUEGETTYPE="1";
		String $_TRUEVALUEGETKEY="";

		
		// $_INDEX is a prefix of $_INDEXINLIST, so the longer token is replaced first; reversing
		// these two lines would let $_INDEX match inside it.
		text=DataBean.replace(text,"$_INDEXINLIST",$_INDEXINLIST);
		text=DataBean.replace(text,"$_INDEX",$_INDEX);
		text=DataBean.replace(text,"$_COMPID",$_COMPID);
		text=DataBean.replace(text,"$_DESIGNVIEWNAME",$_DESIGNVIEWNAME);
		text=DataBean.replace(text,"$_DESIGNCOMPTAG",$_DESIGNCOMPTAG);
		text=DataBean.replace(text,"$_TRUEDBTABLE",$_TRUEDBTABLE);
		text=DataBean.replace(text,"$_TRUEDBCOLUMNID",$_TRUEDBCOLUMNID);
		text=DataBean.replace(text,"$_TRUEDBCOLUMNNAME",$_TRUEDBCOLUMNNAME);
		text=DataBean.replace(text,"$_TRUEFIELDID",$_TRUEFIELDID);
		text=DataBean.replace(text,"$_ISCANMODIFY",$_ISCANMODIFY);
		text=DataBean.replace(text,"$_ISDELETED",$_ISDELETED);
		text=DataBean.replace(text,"$_ISSHOW",$_ISSHOW);
		text=DataBean.replace(text,"$_ISVIEWMODEL",$_ISVIEWMODEL);
		text=DataBean.replace(text,"$_VIEWFIELDID",$_VIEWFIELDID);
		text=DataBean.replace(text,"$_VIEWFIELDNAME",$_VIEWFIELDNAME);
		text=DataBean.replace(text,"$_ISNOTCANNULL",$_ISNOTCANNULL);
		
		text=DataBean.replace(text,"$_DESIGNCOMPWIDTH",$_DESIGNCOMPWIDTH);

		text=DataBean.replace(text,"$_TRUEVALUEGETTYPE",$_TRUEVALUEGETTYPE);
		text=DataBean.replace(text,"$_TRUEVALUEGETKEY",$_TRUEVALUEGETKEY);
		
		
		return text;
	}
	
	
	/**
	 * Sends a GET to the URL and reads at most one byte of the response; every exception,
	 * including a non-HTTP URL failing the cast, is only logged.
	 */
	public static void invokeHttpUrl(String urlStr)
	{
		try {
			URL url=new URL(urlStr);
			URLConnection con=url.openConnection();
			con.connect();
			HttpURLConnection conn=(HttpURLConnection)con;
		    // The content length is -1 when the server does not report it, in which case nothing
		    // is read.
		    int totalSize=conn.getContentLength();
		    InputStream input=conn.getInputStream();
		    byte[] b=new byte[1];
		    int readSize=0;
		    //只读取一个字节
		    if(totalSize>0){
		    	if(readSize>-1){
		    		 readSize=input.read(b);
		    	}
		    }else{
		    	 input.close();
		    }
		    input.close();

		} catch (Exception e) {
			// Errors are logged without a message and never reach the caller.
			cat.error(e);
		}

	}
	

}
