/*
 * Generates browser script that builds a WebTree. The root definition named by the page uuid
 * declares the tree variable. Each child definition then runs its SQL and writes one WebTreeItem
 * per row, and for every row it recurses into the definitions under it, with {field} placeholders
 * filled from that row. hadDealTrueValueMap lives on the instance, so state carries between calls.
 * Any exception is logged, and the script built so far is returned.
 */
package com.gx.webpage.engine.treepage;

import com.gx.webpage.component.model.DbResultModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.treepage.designdbengine.api.EbiTreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.factory.Factory;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class TreePageShowEngine  {
	private Category cat = Category.getInstance(TreePageShowEngine.class.getName());

	//已经处理过的节点Uuid及其所挂的上级节点
	private Map hadDealTrueValueMap=new HashMap();
	public String getPageView(String pageUuid,String userId) throws Exception
	{
		StringBuffer buffer=new StringBuffer("");
		try{
			EbiTreeMgr api=Factory.getInstance().getEbiTreeMgr();
			TreeModel rootTm=api.findTreeByUuid(pageUuid, null);
			buffer.append(getRootNodeScript(rootTm));
			// All definitions of the tree are loaded once and passed down, so the recursion finds
			// child definitions without reloading them.
			Collection col=api.findTreesByTreeId(rootTm.getTreeId(),false, null);
			Iterator it=col.iterator();
			while(it.hasNext()){
				TreeModel tm=(TreeModel)it.next();
				if(tm.getIsRoot()!=1&&tm.getParentUuid()!=null&&
						tm.getParentUuid().equals(rootTm.getUuid())){
					// Only direct children of the root definition start here, with parent "tree",
					// so their rows without a parent value attach to the root variable.
					buffer=getNodeScript(tm.getBaseSql(),"tree",tm,col,buffer);
				}
			}
			buffer.append(
				"document.write(tree); ");
	
		}catch(Exception err){
			cat.error("", err);
			
		}
		
		return buffer.toString();
	}

	/**
	 * 获取节点脚本
	 * @param sql
	 * @param parentUuid
	 * @return
	 * @throws Exception 
	 */
	private StringBuffer getNodeScript(String sql,String parentUuid,TreeModel tm,Collection colAllTm,StringBuffer buffer) throws Exception{
		Collection col=WebPageHelper.getDbResultModelBySql(sql);
		
		// A row whose parent is not written yet is skipped, and the scan repeats, so parents are
		// always written before their children whatever the row order. A scan that writes no row
		// ends it: the rows left, e.g. one whose parent is not in the tree, are not written.
		int theDealSize=0;
		int lastDealSize=-1;
		while(theDealSize<col.size()&&theDealSize>lastDealSize){
			lastDealSize=theDealSize;
			Iterator it=col.iterator();
			while(it.hasNext()){
				DbResultModel drm=(DbResultModel)it.next();
				String puuid=drm.getColumnValue(tm.getPCDbColumn());
				if(puuid!=null&&puuid.trim().length()>0){
					if(!hadDealTrueValueMap.keySet().contains(puuid)){//上级节点还没有处理
						continue;
					}
				}else{
					puuid=parentUuid;
				}
				// A row already written under this parent is skipped and not counted, so a
				// repeated scan never writes it twice.
				if(hadDealTrueValueMap.keySet().contains(drm.getColumnValue("Uuid"))&&((Collection)hadDealTrueValueMap.get(drm.getColumnValue("Uuid"))).contains(puuid)){
					continue;
				}else{//该节点还没有处理过
					Collection tempCol=(Collection)hadDealTrueValueMap.get(drm.getColumnValue("Uuid"));
					if(tempCol==null){
						tempCol=new ArrayList();
					}
					tempCol.add(puuid);
					hadDealTrueValueMap.put(drm.getColumnValue("Uuid"),tempCol);
				}
				theDealSize++;            
				// The true value is escaped twice because it sits in a single-quoted literal
				// nested inside the double-quoted action string.
				buffer.append(
				"var a"+drm.getColumnValue("Uuid")+" = new WebTreeItem('"+escapeJs(drm.getColumnValue(tm.getViewDbColumnDesc()))+"',\""+
						"navigate_action_"+tm.getNodeType()+"('"+escapeJs(escapeJs(drm.getColumnValue(tm.getTrueDbColumn())))+"')\", null, null, null, null, "+tm.getIsFolder()+");"+"\r\n"
				);
				// Otherwise the item is added to the variable a plus the parent uuid, which an
				// earlier row has declared.
				if(puuid==null||puuid.trim().length()==0||puuid.equalsIgnoreCase("tree")){
					buffer.append(
					"tree.add(a"+drm.getColumnValue("Uuid")+");"+"\r\n"
					);
				}else{
					buffer.append(
					"a"+puuid+".add(a"+drm.getColumnValue("Uuid")+");"+"\r\n"
					);
				}
				/**
				 * 以下代码从已生成的节点取所有下级节点
				 */
				Iterator itTm=colAllTm.iterator();
				while(itTm.hasNext()){
					TreeModel tempTm=(TreeModel)itTm.next();
					// Child definitions are matched by parent uuid equal to this definition's
					// uuid; each written row runs every matching child's SQL, and definitions
					// without SQL are skipped.
					if(tempTm.getParentUuid()!=null&&tempTm.getParentUuid().equals(tm.getUuid())){
						String tempSql=tempTm.getBaseSql();
						if(tempSql!=null){
							tempSql=dealSql(tempSql,drm);
							// The row's uuid becomes the fallback parent for child rows, and the
							// same hadDealTrueValueMap guards them through the recursion.
							buffer=getNodeScript(tempSql,drm.getColumnValue("Uuid"),tempTm,colAllTm,buffer);
						}
					}
				}
			}
		}
		
		return buffer;
	}
	
	/**
	 * 将sql中的{字段名}替换为上级记录中该字段的值
	 */
	private String dealSql(String sql,DbResultModel parentDrm) throws Exception{
		// Example: for a row whose Code is O'K, "where p={Code}" becomes "where p='O''K'", and a
		// null value becomes 'null'. Each call replaces the first brace pair and recurses while a
		// { remains.
		int indexBegin=sql.indexOf("{");
		int indexEnd=sql.indexOf("}");
		if(indexBegin>=0&&indexEnd>=0){
			String dataFieldId=sql.substring(indexBegin+1,indexEnd);
			String value=parentDrm.getColumnValue(dataFieldId);
			if(value!=null){
				value=value.replace("'","''");
			}
			sql=sql.substring(0, indexBegin)+"'"+value+"'"+sql.substring(indexEnd+1);
			int needBack=sql.indexOf("{");
			if(needBack>=0){
				sql=dealSql(sql,parentDrm);
			}
		}
		return sql;
	}
	
	/**
	 * 设置根节点脚本
	 * @return
	 */
	private String getRootNodeScript(TreeModel rootTm) throws Exception{
		StringBuffer buffer=new StringBuffer();
		buffer.append(
				"var tree = new WebTree('"+escapeJs(rootTm.getViewDbColumnDesc())+"',\""+
				"tree_root_action();\");"+"\r\n"		
		);
		return buffer.toString();
	}
	/**
	 * 转义为JavaScript字符串字面量内容
	 */
	private static String escapeJs(String value){
		// String.valueOf turns null into the text null. Quotes, backslashes, angle brackets,
		// ampersands, line separators and control characters become escapes, so the value cannot
		// end the literal or the script block.
		String s=String.valueOf(value);
		StringBuilder sb=new StringBuilder(s.length()+16);
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '&': sb.append("\\u0026"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default:
				if(c<0x20){
					sb.append(String.format("\\u%04X",(int)c));
				}else{
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	/**
	 * 获取页面引用脚本
	 * @param pageUuid
	 * @return
	 * @throws Exception
	 */
	public String getPageScript(String pageUuid) throws Exception
	{
		StringBuffer buffer=new StringBuffer("");
		String str=WebPageHelper.getPageScriptByPageUuid(pageUuid);
		buffer.append(str);
		return buffer.toString();
	}

}
