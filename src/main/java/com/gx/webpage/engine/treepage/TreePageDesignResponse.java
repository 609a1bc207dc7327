/*
 * Handles the tree-design page's add and modify commands. It reads the submitted node into a
 * TreeResponseModel and checks the root rule against the tree's existing nodes. It then hands the
 * save to the button's add or modify action and returns a two-row HTML table with the error flag
 * and a message. A tree that has nodes may take no new root, and an empty tree must receive its
 * root first. Other commands, or a missing tree id, return false with an empty message.
 */
package com.gx.webpage.engine.treepage;

import com.gx.webpage.component.compmodel.base.ButtonModel;
import com.gx.webpage.component.model.WebPageActionApi;
import com.gx.webpage.component.model.WebPageModel;
import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.treepage.designdbengine.api.EbiTreeMgr;
import com.gx.webpage.engine.treepage.designdbengine.factory.Factory;
import com.gx.webpage.engine.treepage.designdbengine.valueobject.TreeModel;
import com.gx.webpage.framework.pageconfengine.MessageManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

public class TreePageDesignResponse implements WebPageActionApi {

	@Override
	public String doAction(HttpServletRequest request, String commond,WebPageModel wpm, ButtonModel bm) throws Exception {
		StringBuffer buffer=new StringBuffer();
		boolean isError=false;
		String msgStr="";
		if(commond!=null&&commond.equalsIgnoreCase("Tree_Add")){//树节点添加
			TreeResponseModel trm=(TreeResponseModel)WebPageHelper.getModelInstance(request,
					TreeResponseModel.class.getName(), wpm,false,true);
			if(trm!=null&&trm.getTreeId()!=null){
				EbiTreeMgr api=Factory.getInstance().getEbiTreeMgr();
				Collection col=api.findTreesByTreeId(trm.getTreeId(), false, null);
				if(col!=null&&col.size()>0){//该树已经有节点
					// Adding a root to a tree that already has nodes is refused, which prevents a
					// second root.
					if(trm.getIsRoot()==1){
						isError=true;
						msgStr=MessageManager.getInstance().getMessage("MSG_0001");
					}
				}else{//该树还没有节点
					if(trm.getIsRoot()!=1){
						 isError=true;
						 msgStr=MessageManager.getInstance().getMessage("MSG_0002");
					 }
				}
				if(!isError){
					// The button type is switched to the add action only for this shared save call
					// and then set back to WEBPAGE_SERVER.
					bm.setButType(ButtonModel.WEBPAGE_ADD);
					Object[] obj=bm.doActionHttpResponse(request, wpm, commond, "");
					bm.setButType(ButtonModel.WEBPAGE_SERVER);
					// The third element of the result carries the outcome as text; only "true",
					// ignoring case, counts as success.
					if(obj[2].toString().equalsIgnoreCase("true")){
						msgStr=MessageManager.getInstance().getMessage("MSG_0003");
					}else{
						 msgStr=MessageManager.getInstance().getMessage("MSG_0004");
					}
				}
			} 
			
		}else if(commond!=null&&commond.equalsIgnoreCase("Tree_Modify")){//树节点修改
			TreeResponseModel trm=(TreeResponseModel)WebPageHelper.getModelInstance(request,
					TreeResponseModel.class.getName(), wpm,false,true);
			if(trm!=null&&trm.getTreeId()!=null){
				EbiTreeMgr api=Factory.getInstance().getEbiTreeMgr();
				Collection col=api.findTreesByTreeId(trm.getTreeId(), false, null);
				if(col!=null&&col.size()>0){//该树已经有节点
					// On modify, marking a node as root is accepted only when the first node
					// returned for the tree is that same node, compared by uuid ignoring case.
					if(trm.getIsRoot()==1){
						TreeModel treeModel=(TreeModel)col.iterator().next();
						if(treeModel.getUuid()==null||!treeModel.getUuid().equalsIgnoreCase(trm.getUuid())){
							isError=true;
							msgStr=MessageManager.getInstance().getMessage("MSG_0001");
						}
					}
				}else{//该树还没有节点
					if(trm.getIsRoot()!=1){
						 isError=true;
						 msgStr=MessageManager.getInstance().getMessage("MSG_0002");
					 }
				}
				if(!isError){
					bm.setButType(ButtonModel.WEBPAGE_MAIN_MODIFY);
					Object[] obj=bm.doActionHttpResponse(request, wpm, commond, "");
					bm.setButType(ButtonModel.WEBPAGE_SERVER);
					if(obj[2].toString().equalsIgnoreCase("true")){
						msgStr=MessageManager.getInstance().getMessage("MSG_0005");
					}else{
						 msgStr=MessageManager.getInstance().getMessage("MSG_0006");
					}
				}
			}
		}	
		
		buffer.append("<table><tr><td>TreeResponse</td><td>"+isError+"</td></tr>"+
		"<tr><td>TreeMessage</td><td>"+msgStr+"</td></tr></table>");
		return buffer.toString();
	}

}
