/*
 * Handles a button action by printing request parameters and the command, then loading a
 * collection through WebPageHelper and printing three properties of each ButTestModel in it. It
 * returns a fixed one-row HTML table whatever the request holds; main only creates an instance.
 */
package com.gx.webpage.component.compmodel.base;

import com.gx.webpage.component.model.WebPageActionApi;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class ButTest implements WebPageActionApi {

		public static void main(String [] args)
		{
			ButTest test=new ButTest();
			
		}

	public String doAction(HttpServletRequest request,String commond,WebPageModel wpm,ButtonModel bm) throws Exception {
		StringBuffer buffer=new StringBuffer();
		// The first three parameter names are upper-cased before lookup, so "compname" is read as
		// "COMPNAME"; the fourth, "testmainid", is looked up as written.
		System.out.println("compname==="+request.getParameter(("compname").toUpperCase()) );
		System.out.println("TrueFieldId==="+request.getParameter(("TrueFieldId").toUpperCase()) );
		System.out.println("buttype==="+request.getParameter(("buttype").toUpperCase()) );
		System.out.println("IN doAction the aabb==="+request.getParameter("testmainid"));
		
		System.out.println("In doaction the commond==="+commond);
		
		// Each element must be a ButTestModel, or the cast in the loop throws ClassCastException.
		Collection tempM=(Collection) WebPageHelper.getModelInstance(request,ButTestModel.class.getName(),wpm,true,true);
		Iterator it=tempM.iterator();
		while(it.hasNext())
		{
			ButTestModel btm=(ButTestModel) it.next();
			System.out.println("btm.id=="+btm.getTEST_CHILD_ID() );
			System.out.println("btm.fk ==="+btm.getTBL_PP_C1_FK_CC() );
			System.out.println("btm.uuid==="+btm.getUUID_00000000000000007457() );
			
		}
		
		// The markup is constant: neither the request nor the models loaded above change it.
		buffer.append("<table><tr><td>TestJJJ</td><td>\u8fd9\u662f\u4e2abutton\u5904\u7406\u7684\u6d4b\u8bd5</td></tr></table>");
		
		return buffer.toString();
	}

}
