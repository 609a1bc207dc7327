/*
 * Serves a test page as both its action handler and its value source. doAction reads the submitted
 * form back into a TestModel and a WebPageDbModel and prints what it got. getWebPageDbModel fills
 * the page with fixed sample values and loop row counts.
 */
package com.gx.test;

import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.model.WebPageActionApi;
import com.gx.webpage.component.model.WebPageDbModel;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.component.model.WebPageValueApi;
import com.gx.webpage.engine.WebPageHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ButTest implements WebPageActionApi,WebPageValueApi {
	
	public ButTest() {
		super();
	}


	/**
	 * Only the command "Add", in any letter case, does work here; any other command, including
	 * null, goes straight to the reply. The reply is always the same two-row table with isError
	 * false, and an exception in the Add branch propagates instead.
	 */
	public String doAction(HttpServletRequest request,String commond,WebPageModel wpm,ButtonModel bm)throws Exception
	{	
		StringBuffer buffer = new StringBuffer();
		boolean isError = false;
		String msgStr = "操作isOk";
		
		if(commond!=null&&commond.equalsIgnoreCase("Add")){
			TestModel tm = (TestModel)WebPageHelper.getModelInstance(request,TestModel.class.getName(),wpm,false,true);
			System.out.println("the tm.uuid=="+tm.getUuid()+"|tm.name=="+tm.getAname()+"|tm.hidden=="+tm.getUuid_hidden()+"|age==="+tm.getAge());
			WebPageDbModel wpdm = new WebPageDbModel(request,wpm,false,true);
			System.out.println("---------->"+wpdm.getMapValues().keySet().size());
			Iterator it = wpdm.getMapValues().keySet().iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				// Only the first element of each value array is printed, so extra values of a
				// repeated field are not shown.
				String value = ((String[])(wpdm.getMapValues().get(key)))[0];
				System.out.println("the key==="+key+"|value==="+value);
			}
		}
		
		buffer.append("<table><tr><td>TestResponse</td><td>"+isError+"</td></tr>"+
				"<tr><td>TestMessage</td><td>"+msgStr+"</td></tr></table>");
		return buffer.toString();
	}

	public WebPageDbModel getWebPageDbModel(WebPageModel wpm, Map paramMap,String userId,
			HttpServletRequest request) throws Exception
	{
		WebPageDbModel wpdm = new WebPageDbModel();
		Map valueMap = new HashMap();
		String[] uuid = new String[1];uuid[0]="00000000000000000026";
		valueMap.put("UUID", uuid);
		String[] name = new String[1];name[0]="张三";
		valueMap.put("ANAME", name);
		// AGE gets two values and TESTLOOP ten, so one key can carry several values.
		String[] age = new String[2];age[0]="a";age[1]="b";
		valueMap.put("AGE", age);
		String[] testLoop = new String[10];testLoop[0]="1";testLoop[1]="22";testLoop[2]="3";testLoop[3]="4";
		testLoop[4]="5";testLoop[5]="6";testLoop[6]="7";testLoop[7]="8";testLoop[8]="9";testLoop[9]="10";
		valueMap.put("TESTLOOP", testLoop);
		String[] uuid_label = new String[1];uuid_label[0]="This is UUid标签测试";
		valueMap.put("UUID_LABEL", uuid_label);
		Map mapRows = new HashMap();
		
		// These two loop keys carry row counts as text, here 2 and 5.
		mapRows.put("webpage_loop_1_aa", "2");
		mapRows.put("webpage_loop_2_aa", "5");
				
		wpdm.setMapMaxRows(mapRows);
		wpdm.setMapValues(valueMap);
		wpdm.setMaxRow(1);
		wpdm.setPageUuid(wpm.getPageUuid());
		
		return wpdm;
	}
}
