/*
 * Saves and loads score sheets for a check. getWebPageDbModel builds the page either from the
 * check's template (its items, each with deduction entries and points) or from a saved sheet with
 * its stored scores, and doAction writes a submitted sheet to Proj_PCheckData and
 * Proj_PCheckData_Detail. Both sides share upper-case field names such as STUFFUUID and
 * CHECKSTUFFSCORE, and the flat deduction arrays are split into per-item rows by the
 * webpage_loop_2_aa_$i counts. Each write first checks all scores through parseScores, then writes
 * the master row, the detail rows and finally the recomputed total; text enters SQL through
 * sqlText and numbers through sqlNumber.
 */
package com.gx.test;

import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.model.WebPageActionApi;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.component.model.WebPageValueApi;
import com.gx.webpage.framework.objectidservice.dao.factory.ObjectIdFactory;
import com.gx.webpage.framework.util.db.DbHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CheckTest implements WebPageActionApi,WebPageValueApi {
	public CheckTest() {
		super();
	}

	/**
	 * Handles "Add" and "Modify" in any letter case; other commands write nothing. The reply is
	 * the same fixed table whatever happened, and errors from parsing or the database propagate as
	 * exceptions rather than showing in it.
	 */
	public String doAction(HttpServletRequest request,String commond,WebPageModel wpm,ButtonModel bm)throws Exception
	{	
		StringBuffer buffer = new StringBuffer();
		boolean isError = false;
		String msgStr = "操作isOk";
		
		if(commond!=null&&commond.equalsIgnoreCase("Add")) {
			WebPageDbModel wpdm = new WebPageDbModel(request,wpm,false,true);
			Iterator it = wpdm.getMapValues().keySet().iterator();
			
			String checkDataUuid = "";
			String checkUuid = "";
			String projectName = "";
			String userId = "";
			String managerId = "";
			float endScore = 0.0f;
			String checkDataDetailUuid = "";
			String[] stuffUuids = null;
			String[] stuffScores = null;
			long checkDate = 0;
			while(it.hasNext()){
				String key = (String)it.next();
				String[] value = ((String[])(wpdm.getMapValues().get(key)));
				
				// Keys are compared with upper-cased names, so only upper-case keys match, and a
				// key no branch names is ignored. Single fields take value[0], while STUFFUUID and
				// CHECKSTUFFSCORE keep the whole array, paired by index, e.g. STUFFUUID[1] is
				// scored by CHECKSTUFFSCORE[1].
				if(key.equals("checkuuid".toUpperCase()))
					checkUuid = value[0];
				else
				if(key.equals("PROJECTNAME".toUpperCase()))
					projectName = value[0];
				else
				if(key.equals("USERNAME".toUpperCase()))
					userId = value[0];
				else
				if(key.equals("MANAGERNAME".toUpperCase()))
					managerId = value[0];
				else
				if(key.equals("endScore".toUpperCase()))
					endScore = Float.parseFloat(value[0]);
				else
				if(key.equals("stuffUuid".toUpperCase()))
					stuffUuids = value;
				else
				if(key.equals("CHECKSTUFFSCORE".toUpperCase()))
					stuffScores = value;
				else
				if(key.equals("CHECKDATE".toUpperCase()))
					checkDate = Long.parseLong(value[0]);
			}
			
			// Runs before the first INSERT, so a bad score stops the Add with nothing written.
			parseScores(stuffUuids,stuffScores);
			//更新 Proj_PCheckData
			checkDataUuid = ObjectIdFactory.getObjectIdDAO().getNextObjectId();
			// Values are positional and must follow the table's column order: uuid, check uuid,
			// project name, user id, manager id, end score, check date; the saved-sheet branch of
			// getWebPageDbModel reads them back in this order. User and manager go in unquoted, or
			// as NULL when blank.
			String sql = "insert into Proj_PCheckData values('"+sqlText(checkDataUuid)+"','"+sqlText(checkUuid)+"','"+sqlText(projectName)+"',"+sqlNumber(userId)+","+sqlNumber(managerId)+","+endScore+","+checkDate+")";
			DbHelper.getInstance().executeSql(sql);
			
			//更新Proj_PCheckData_Detail  逐个处理每个扣分大项的uuid
			float sumScore = 0.0f;
			// Each deduction gets its own new id and is linked to the master row through
			// checkDataUuid.
			for(int i=0;i<stuffUuids.length;i++)
			{
				checkDataDetailUuid = ObjectIdFactory.getObjectIdDAO().getNextObjectId();
				String stuffUuid = stuffUuids[i];
				String stuffScore = stuffScores[i];
				// The sum is a float; scores "2" and "3.5" give 5.5, which later replaces the
				// endScore inserted above.
				sumScore = sumScore + Float.parseFloat(stuffScore);
				sql = "insert into Proj_PCheckData_Detail values('"+sqlText(checkDataDetailUuid)+"','"+sqlText(checkDataUuid)+"','"+sqlText(stuffUuid)+"',"+sqlNumber(stuffScore)+")";
				DbHelper.getInstance().executeSql(sql);
			}
			//更新总扣分较表中的总分值
			sql = "update Proj_PCheckData set endScore="+sumScore+" where uuid='"+sqlText(checkDataUuid)+"'";
			// The stored total ends up as the sum of the detail scores, not the submitted
			// endScore.
			DbHelper.getInstance().executeSql(sql);
		}else
		if(commond!=null&&commond.equalsIgnoreCase("Modify")){
			System.out.println("now is modify---------------------->");
			WebPageDbModel wpdm = new WebPageDbModel(request,wpm,false,true);
			Iterator it = wpdm.getMapValues().keySet().iterator();
			
			String checkDataUuid = "";
			String checkUuid = "";
			String projectName = "";
			String userId = "";
			String managerId = "";
			float endScore = 0.0f;
			String checkDataDetailUuid = "";
			String[] stuffUuids = null;
			String[] stuffScores = null;
			long checkDate = 0;
			
			// Same key handling as the Add branch, plus CHECKDATAUUID, which names the existing
			// sheet to change.
			while(it.hasNext()){
				String key = (String)it.next();
				String[] value = ((String[])(wpdm.getMapValues().get(key)));
				
				if(key.equals("checkuuid".toUpperCase()))
					checkUuid = value[0];
				else
				if(key.equals("PROJECTNAME".toUpperCase()))
					projectName = value[0];
				else
				if(key.equals("USERNAME".toUpperCase()))
					userId = value[0];
				else
				if(key.equals("MANAGERNAME".toUpperCase()))
					managerId = value[0];
				else
				if(key.equals("endScore".toUpperCase()))
					endScore = Float.parseFloat(value[0]);
				else
				if(key.equals("stuffUuid".toUpperCase()))
					stuffUuids = value;
				else
				if(key.equals("CHECKSTUFFSCORE".toUpperCase()))
					stuffScores = value;
				else
				if(key.equals("checkDataUuid".toUpperCase()))
					checkDataUuid = value[0];
				else
				if(key.equals("CHECKDATE".toUpperCase()))
					checkDate = Long.parseLong(value[0]);
			}
			
			parseScores(stuffUuids,stuffScores);
			//更新 Proj_PCheckData
			String sql = "update Proj_PCheckData set projectName='"+sqlText(projectName)+"'"+
					",userId="+sqlNumber(userId)+",managerId="+sqlNumber(managerId)+" where uuid='"+sqlText(checkDataUuid)+"'";
			// Only project name, user and manager change here; check uuid and check date keep
			// their stored values although they are parsed above.
			DbHelper.getInstance().executeSql(sql);
			
			//更新对应的扣分表
			float sumScore = 0.0f;
			for(int i=0;i<stuffUuids.length;i++)
			{
				checkDataDetailUuid = ObjectIdFactory.getObjectIdDAO().getNextObjectId();
				String stuffUuid = stuffUuids[i];
				String stuffScore = stuffScores[i];
				sumScore = sumScore + Float.parseFloat(stuffScore);
				// Each detail row is found by the pair of sheet uuid and deduction uuid, not by
				// its own id.
				sql = "update Proj_PCheckData_Detail set stuffScore="+sqlNumber(stuffScore)+" where checkDataUuid='"+sqlText(checkDataUuid)+"' and stuffUuid='"+sqlText(stuffUuid)+"'";
				DbHelper.getInstance().executeSql(sql);
			}
			//更新总扣分较表中的总分值
			sql = "update Proj_PCheckData set endScore="+sumScore+" where uuid='"+sqlText(checkDataUuid)+"'";
			// As in Add, the total is recomputed from the submitted scores and replaces the stored
			// endScore.
			DbHelper.getInstance().executeSql(sql);
		}
		
		buffer.append("<table><tr><td>TestResponse</td><td>"+isError+"</td></tr>"+
				"<tr><td>TestMessage</td><td>"+msgStr+"</td></tr></table>");
		return buffer.toString();
	}

	/**
	 * Chooses between a blank sheet built from the template and a saved sheet; both fill flat
	 * String arrays keyed by upper-case field name, with row counts in mapRows telling the page
	 * how to split them.
	 */
	public WebPageDbModel getWebPageDbModel(WebPageModel wpm, Map paramMap,String userId,
			HttpServletRequest request) throws Exception {
		WebPageDbModel wpdm = new WebPageDbModel();
		Map valueMap = new HashMap();
		String checkUuidStr = DataBean.getStr(request, "CheckUuid");
	 	String uuidStr = DataBean.getStr(request, "UUID");
		//页面上的uuid为空且有CheckUuid时 按检查模板生成新的打分表 否则读取已有打分
		if(( uuidStr ==null||uuidStr.trim().length()==0 )&&checkUuidStr!=null&&checkUuidStr.trim().length()>0)
		{
			// Names and uuids come from two queries with the same joins and filter and are later
			// paired by position, so both must return rows in the same order.
			String sql = "SELECT Proj_CheckItem.ItemName FROM Proj_PCheck INNER JOIN Proj_Temp_Item ON Proj_PCheck.tempUUID = Proj_Temp_Item.tempUUID INNER JOIN Proj_CheckItem ON  Proj_Temp_Item.ItemUUID = Proj_CheckItem.UUID   WHERE (Proj_PCheck.UUID = '"+sqlText(checkUuidStr)+"')";
			Collection colItemName = DbHelper.getInstance().executeSqlGetCol(sql);
			
			sql = "SELECT Proj_CheckItem.UUID FROM Proj_PCheck INNER JOIN Proj_Temp_Item ON Proj_PCheck.tempUUID = Proj_Temp_Item.tempUUID INNER JOIN Proj_CheckItem ON  Proj_Temp_Item.ItemUUID = Proj_CheckItem.UUID   WHERE (Proj_PCheck.UUID = '"+sqlText(checkUuidStr)+"')";
			Collection colItemUuid = DbHelper.getInstance().executeSqlGetCol(sql);
			
			// With no template items the model is returned empty, with no values or page uuid.
			if(colItemName==null||colItemName.size()==0)
			{
				return wpdm;
			}
			String[] arrayItemName = this.colToStringArray(colItemName);
			String[] arrayItemUuid = this.colToStringArray(colItemUuid);
			//扣分项名称
			String[] checkItem = new String[arrayItemName.length];
			//扣分大项
			Collection colCheckStuff = new ArrayList();
			//扣分内容
			Collection colCheckStuffDesc = new ArrayList();
			//扣分分值
			Collection colCheckStuffPoint = new ArrayList();
			//扣分项实际打分
			Collection colCheckStuffScore = new ArrayList();
			//扣分Uuid
			Collection colCheckStuffUuid = new ArrayList();
		
			
			Map mapRows = new HashMap();
			// Row counts are text: webpage_loop_1_aa holds the item count and webpage_loop_2_aa_$i
			// the number of deductions under item i. The deduction arrays run item after item,
			// e.g. items with 3 and 2 deductions give counts "2", "3", "2" and arrays of length 5.
			mapRows.put("webpage_loop_1_aa",arrayItemName.length+"");
			for(int i=0;i<arrayItemName.length;i++)
			{
				String name = arrayItemName[i];
				String uuid = arrayItemUuid[i];
				checkItem[i] = name;
				sql = "SELECT Proj_Stuff.UUID,Proj_Stuff.StuffName, Proj_Stuff.StuffDesc,Proj_Temp_Item_Stuff.stuffPoint FROM Proj_PCheck INNER JOIN Proj_Temp_Item ON Proj_PCheck.tempUUID = Proj_Temp_Item.tempUUID INNER JOIN  Proj_Temp_Item_Stuff ON       Proj_Temp_Item.UUID = Proj_Temp_Item_Stuff.TempItemUuid INNER JOIN      Proj_Stuff ON Proj_Temp_Item_Stuff.stuffUUID = Proj_Stuff.UUID WHERE (Proj_PCheck.UUID = '"+sqlText(checkUuidStr)+"') AND (Proj_Temp_Item.ItemUUID = '"+sqlText(uuid)+"')";
				// Each row is uuid, name, description, points, in that order.
				Collection colStuff = DbHelper.getInstance().executeSqlGetArray(sql,4);
				
				mapRows.put("webpage_loop_2_aa_$"+i,colStuff.size()+"");
				Iterator itStuff = colStuff.iterator();
				while(itStuff.hasNext()){
					Object[] obj = (Object[])itStuff.next();
					colCheckStuffUuid.add(obj[0]);
					colCheckStuff.add(obj[1]);
					colCheckStuffDesc.add(obj[2]);
					colCheckStuffPoint.add(obj[3]);
				}
			}
			String[] checkStuff = this.colToStringArray(colCheckStuff);
			String[] checkStuffDesc = this.colToStringArray(colCheckStuffDesc);
			String[] checkStuffPoint = this.colToStringArray(colCheckStuffPoint);
			String[] checkStuffUuid = this.colToStringArray(colCheckStuffUuid);
					
			valueMap.put("checkItem".toUpperCase(), checkItem);
			valueMap.put("checkStuff".toUpperCase(), checkStuff);
			valueMap.put("checkStuffDesc".toUpperCase(), checkStuffDesc);
			valueMap.put("checkStuffPoint".toUpperCase(), checkStuffPoint);
			valueMap.put("StuffUuid".toUpperCase(), checkStuffUuid);
			String[] checkDate = new String[1];
			// The current time in milliseconds as text; doAction parses CHECKDATE back with
			// Long.parseLong.
			checkDate[0] = (new Date().getTime())+"";
			valueMap.put("CHECKDATE".toUpperCase(), checkDate);
			
			wpdm.setMapMaxRows(mapRows);
			wpdm.setMapValues(valueMap);
			wpdm.setMaxRow(1);
			wpdm.setPageUuid(wpm.getPageUuid());
		}else {
			//扣分项实际打分Uuid
			Collection colCheckStuffUuid = new ArrayList();
			//扣分项实际打分
			Collection colCheckStuffScore = new ArrayList();
			
			// Columns are read by position in the insert order: 0 uuid, 1 check uuid, 2 project
			// name, 3 user, 4 manager, 5 end score, 6 check date. If several rows match, the last
			// one wins.
			String sql = "select * from Proj_PCheckData where uuid='"+sqlText(uuidStr)+"'";
			String[] projectName = new String[1];
			String[] userName = new String[1];
			String[] managerName = new String[1];
			String[] checkUuid = new String[1];
			String[] checkDataUuid = new String[1];
			String[] checkDate= new String[1];
			String[] endScore = new String[1];
			Collection colMain = DbHelper.getInstance().executeSqlGetArray(sql,7);
			Iterator itMain = colMain.iterator();
			while(itMain.hasNext()){
				Object[] obj = (Object[])itMain.next();
				projectName[0] = (String)obj[2];
				// Appending "" turns a null column into the text "null", the case sqlNumber
				// handles on the next save.
				userName[0] = obj[3]+"";
				managerName[0] = obj[4]+"";
				checkUuid[0] = (String)obj[1];
				checkDataUuid[0] = (String)obj[0];
				endScore[0] = obj[5]+"";
				checkDate[0] = obj[6]+"";
			}
			
			// The template is found through the check uuid stored on the sheet, not through a
			// request parameter.
			sql = "SELECT Proj_CheckItem.ItemName FROM Proj_PCheck INNER JOIN Proj_Temp_Item ON Proj_PCheck.tempUUID = Proj_Temp_Item.tempUUID INNER JOIN Proj_CheckItem ON  Proj_Temp_Item.ItemUUID = Proj_CheckItem.UUID   WHERE (Proj_PCheck.UUID = '"+sqlText(checkUuid[0])+"')";
			Collection colItemName = DbHelper.getInstance().executeSqlGetCol(sql);
			
			sql = "SELECT Proj_CheckItem.UUID FROM Proj_PCheck INNER JOIN Proj_Temp_Item ON Proj_PCheck.tempUUID = Proj_Temp_Item.tempUUID INNER JOIN Proj_CheckItem ON  Proj_Temp_Item.ItemUUID = Proj_CheckItem.UUID   WHERE (Proj_PCheck.UUID = '"+sqlText(checkUuid[0])+"')";
			Collection colItemUuid = DbHelper.getInstance().executeSqlGetCol(sql);
			
			if(colItemName==null||colItemName.size()==0)
			{
				return wpdm;
			}
			String[] arrayItemName = this.colToStringArray(colItemName);
			String[] arrayItemUuid = this.colToStringArray(colItemUuid);
			//扣分项名称
			String[] checkItem = new String[arrayItemName.length];
			//扣分大项
			Collection colCheckStuff = new ArrayList();
			//扣分内容
			Collection colCheckStuffDesc = new ArrayList();
			//扣分分值
			Collection colCheckStuffPoint = new ArrayList();
		
			
			Map mapRows = new HashMap();
			mapRows.put("webpage_loop_1_aa",arrayItemName.length+"");
			for(int i=0;i<arrayItemName.length;i++)
			{
				String name = arrayItemName[i];
				String uuid = arrayItemUuid[i];
				checkItem[i] = name;
				sql = "SELECT Proj_Stuff.UUID,Proj_Stuff.StuffName, Proj_Stuff.StuffDesc,Proj_Temp_Item_Stuff.stuffPoint FROM Proj_PCheck INNER JOIN Proj_Temp_Item ON Proj_PCheck.tempUUID = Proj_Temp_Item.tempUUID INNER JOIN  Proj_Temp_Item_Stuff ON       Proj_Temp_Item.UUID = Proj_Temp_Item_Stuff.TempItemUuid INNER JOIN      Proj_Stuff ON Proj_Temp_Item_Stuff.stuffUUID = Proj_Stuff.UUID WHERE (Proj_PCheck.UUID = '"+sqlText(checkUuid[0])+"') AND (Proj_Temp_Item.ItemUUID = '"+sqlText(uuid)+"')";
				Collection colStuff = DbHelper.getInstance().executeSqlGetArray(sql,4);
				
				mapRows.put("webpage_loop_2_aa_$"+i,colStuff.size()+"");
				Iterator itStuff = colStuff.iterator();
				while(itStuff.hasNext()){
					Object[] obj = (Object[])itStuff.next();
					colCheckStuffUuid.add(obj[0]);
					colCheckStuff.add(obj[1]);
					colCheckStuffDesc.add(obj[2]);
					colCheckStuffPoint.add(obj[3]);
					
					// Scores are looked up by the sheet uuid from the request and the deduction
					// uuid, so each deduction row gets its own stored score.
					String tempSql = "select stuffScore from Proj_PCheckData_Detail where CheckDataUUID='"+sqlText(uuidStr)+"' and stuffUUID='"+sqlText(String.valueOf(obj[0]))+"'";
					Collection tempCol = DbHelper.getInstance().executeSqlGetCol(tempSql);
					//没有打分记录的扣分项（如模板后来加入的）占一个空位，其后的打分不错位
					if(tempCol.size()==0)
						tempCol.add("");
					colCheckStuffScore.addAll(tempCol);
				}
			}
			String[] checkStuff = this.colToStringArray(colCheckStuff);
			String[] checkStuffDesc = this.colToStringArray(colCheckStuffDesc);
			String[] checkStuffPoint = this.colToStringArray(colCheckStuffPoint);
			String[] checkStuffScore = this.colToStringArray(colCheckStuffScore);
			String[] checkStuffUuid = this.colToStringArray(colCheckStuffUuid);
			
			// These keys are the ones doAction reads on submit, e.g. USERNAME comes back as
			// userId; CHECKENDSCORE is not among them, so the total shown is not read back.
			valueMap.put("checkDataUuid".toUpperCase(), checkDataUuid);
			valueMap.put("projectName".toUpperCase(), projectName);
			valueMap.put("userName".toUpperCase(), userName);
			valueMap.put("managerName".toUpperCase(), managerName);
			valueMap.put("checkUuid".toUpperCase(), checkUuid);
			valueMap.put("CHECKDATE".toUpperCase(), checkDate);
			valueMap.put("CheckEndScore".toUpperCase(), endScore);
			
			valueMap.put("checkItem".toUpperCase(), checkItem);
			valueMap.put("checkStuff".toUpperCase(), checkStuff);
			valueMap.put("checkStuffDesc".toUpperCase(), checkStuffDesc);
			valueMap.put("checkStuffPoint".toUpperCase(), checkStuffPoint);
			valueMap.put("StuffUuid".toUpperCase(), checkStuffUuid);
			valueMap.put("checkStuffScore".toUpperCase(), checkStuffScore);

			wpdm.setMapMaxRows(mapRows);
			wpdm.setMapValues(valueMap);
			wpdm.setMaxRow(1);
			wpdm.setPageUuid(wpm.getPageUuid());
		}
	
		
		
		return wpdm;
	}


	
	/**
	 * Copies elements in iteration order via toString; an empty collection gives an empty array,
	 * and a null element throws NullPointerException.
	 */
	private String[] colToStringArray(Collection col) {
		String[] str = new String[col.size()];
		Iterator it = col.iterator();
		int index = 0;
		
		while(it.hasNext()) {
			String s = it.next().toString();
			str[index] = s;
			index = index + 1;
		}
		
		return str;
	}

	/**
	 * Doubles each single quote so the text stays inside its quoted SQL literal, e.g. O'Brien
	 * becomes O''Brien; null is returned as null.
	 */
	private static String sqlText(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * 先逐项解析打分（与写入时相同的两种解析），某项无效时在写入任何记录之前失败，不留下残缺的记录
	 */
	private static void parseScores(String[] stuffUuids,String[] stuffScores) {
		// A score array shorter than the uuid array also fails here, before any write.
		for(int i=0;i<stuffUuids.length;i++)
		{
			Float.parseFloat(stuffScores[i]);
			sqlNumber(stuffScores[i]);
		}
	}

	private static String sqlNumber(String s) {
		//空值，以及页面把NULL显示成"null"后又提交回来的值，都存为NULL
		s = DataBean.getStr(s).trim();
		// Gives the number in plain notation, e.g. "1E+1" becomes "10"; text that is not a number
		// throws NumberFormatException. A null result concatenates into the SQL as the keyword
		// null.
		return s.length() == 0 ? null : new BigDecimal(s).toPlainString();
	}
}
