/*
 * Maps the request-aware PageDesignDbEngineApi onto the JDBC implementation. Every public method
 * first hands its HttpServletRequest to WebPageHelper.setClient_User, then calls the same-named
 * method on pdi with the remaining arguments, and returns that result unchanged. The request
 * itself never reaches pdi, so pdi gets any request context only through WebPageHelper. An
 * exception from either step propagates to the caller.
 */
package com.gx.webpage.engine.pagedesigndbengine.impl.jdbc;

import com.gx.webpage.engine.WebPageHelper;
import com.gx.webpage.engine.pagedesigndbengine.api.PageDesignDbEngineApi;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormParentChildModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailUiModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

public class Delegate implements PageDesignDbEngineApi {
	/**
	 * Set once in the constructor and never reassigned; every method forwards to it.
	 */
	private PageDesignDbEngineJdbcImpl pdi;

	/**
	 * Any exception from PageDesignDbEngineJdbcImpl.getInstance escapes here, so a Delegate is
	 * never left with an unset pdi.
	 */
	public Delegate() throws Exception {
		pdi = PageDesignDbEngineJdbcImpl.getInstance();
	}

	/**
	 * setClient_User runs before pdi.publishForm on every call, so the user is already set when
	 * the publish starts. isPublishDb passes through untouched.
	 */
	public boolean publishForm(String formUuid, boolean isPublishDb,
							   HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.publishForm(formUuid, isPublishDb);
	}

	/**
	 * Callers get back whatever pdi.createFormParentChild returns, which is not necessarily
	 * I_model itself.
	 */
	public FormParentChildModel createFormParentChild(FormParentChildModel I_model, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.createFormParentChild(I_model);
	}

	public boolean deleteFormParentChild(String uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.deleteFormParentChild(uuid);
	}


	public FormParentChildModel findFormParentChild(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormParentChild(I_uuid);
	}

	/**
	 * The parent uuid goes first and the child uuid second, matching pdi's parameter order.
	 * Swapping the arguments asks for the reverse pairing.
	 */
	public FormParentChildModel findFormPcByPcUuid(String parentFormUuid, String childFormUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormPcByPcUuid(parentFormUuid, childFormUuid);
	}

	public java.util.Collection findFormPcByParentFormUuid(String parentFormUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormPcByParentFormUuid(parentFormUuid);
	}

	public java.util.Collection findFormPcByChildFormUuid(String childFormUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormPcByChildFormUuid(childFormUuid);
	}

	public java.util.Collection findAllFormPc(HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findAllFormPc();
	}

	public boolean canUse(String formUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.canUse(formUuid);
	}


	/**
	 * isChild and parentFormUuid reach pdi exactly as given. Nothing here checks that they agree,
	 * such as a null parentFormUuid with isChild true.
	 */
	public FormsModel createForms(FormsModel I_model, boolean isChild, String parentFormUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.createForms(I_model, isChild, parentFormUuid);
	}

	public FormsUiModel createFormsUi(FormsUiModel I_model, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.createFormsUi(I_model);
	}

	public FormsDetailUiModel createFormsDetailUi(FormsDetailUiModel I_model, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.createFormsDetailUi(I_model);
	}

	public boolean deleteFormUi(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.deleteFormUi(I_uuid);
	}

	public boolean deleteForms(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.deleteForms(I_uuid);
	}

	public FormsModel findForms(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findForms(I_uuid);
	}

	public java.util.Collection findAllFormsUi(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findAllFormsUi(I_uuid);
	}

	public FormsUiModel findFormsUi(String I_Uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsUi(I_Uuid);
	}

	/**
	 * I_type is passed as a plain int, with no range check in this class.
	 */
	public java.util.Collection findFormsUiByType(String formUuid, int I_type, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsUiByType(formUuid, I_type);
	}

	public FormsDetailUiModel findFormsDetailUi(String formUiUuid, String detailUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsDetailUi(formUiUuid, detailUuid);
	}

	public java.util.Collection findAllFormses(HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findAllFormses();
	}

	/**
	 * Takes the same isChild and parentFormUuid pair as createForms and forwards it the same way.
	 */
	public boolean updateForms(FormsModel I_model, boolean isChild, String parentFormUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.updateForms(I_model, isChild, parentFormUuid);
	}

	public boolean updateFormsDetailUi(FormsDetailUiModel I_model, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.updateFormsDetailUi(I_model);
	}

	/**
	 * status is forwarded as a raw int; this class does not check which values are allowed.
	 */
	public boolean updateFormsStatus(String formUuid, int status, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.updateFormsStatus(formUuid, status);
	}

	public FormsDetailModel createFormsDetail(FormsDetailModel I_model, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.createFormsDetail(I_model);
	}

	public boolean deleteFormsDetail(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.deleteFormsDetail(I_uuid);
	}

	/**
	 * Takes the owning form's uuid rather than a detail uuid. Only pdi decides which rows that
	 * removes.
	 */
	public boolean deleteAllFormsDetail(String I_formUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.deleteAllFormsDetail(I_formUuid);
	}

	public FormsDetailModel findFormsDetail(String I_uuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsDetail(I_uuid);
	}

	public java.util.Collection findAllFormsDetails(HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findAllFormsDetails();
	}

	public java.util.Collection findFormsDetailsByFormUuid(
			String I_formsUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsDetailsByFormUuid(I_formsUuid);
	}

	public boolean updateFormsDetail(FormsDetailModel I_model, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.updateFormsDetail(I_model);
	}

	public java.util.Collection findAllFormsByType(int type, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findAllFormsByType(type);
	}

	/**
	 * Mirrors publishForm: the same user setup runs first, then formUuid and isPublishDb go to pdi
	 * unchanged.
	 */
	public boolean unPublishForm(String formUuid, boolean isPublishDb,
			HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.unPublishForm(formUuid, isPublishDb);
	}

	public FormsModel findFormsByPageUuid(String pageUuid, HttpServletRequest request) throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsByPageUuid(pageUuid);
	}

	/**
	 * dbLabel and tableName go to pdi without validation, and the Collection pdi builds is
	 * returned as is.
	 */
	public Collection getTableFieldList(String dbLabel, String tableName, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.getTableFieldList(dbLabel, tableName);
	}

	public FormsModel findFormsByTblId(String tblId, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.findFormsByTblId(tblId);
	}

	public Collection getTableList(String dbLabel, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.getTableList(dbLabel);
	}

	/**
	 * The list is passed by reference, so any change pdi makes to it or to its elements is visible
	 * to the caller afterwards.
	 */
	public String CreatRefDataTable(ArrayList I_fillDataList, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.CreatRefDataTable(I_fillDataList);
	}

	/**
	 * detailStr travels alongside I_model without parsing here; its format is whatever
	 * pdi.updateFormsForSearchDef expects.
	 */
	public boolean updateFormsForSearchDef(FormsModel I_model, String detailStr, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.updateFormsForSearchDef(I_model, detailStr);
	}

	/**
	 * dbLabel and sql are handed to pdi exactly as received, and the ArrayList pdi fills is
	 * returned without copying.
	 */
	public ArrayList DataSqlFecther(String dbLabel, String sql, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.DataSqlFecther(dbLabel, sql);
	}

	/**
	 * oldFmUuid and newFm are forwarded in the order pdi.copyFormUi takes them, and its boolean
	 * result is returned as is.
	 */
	public boolean copyFormUi(String oldFmUuid, FormsUiModel newFm, HttpServletRequest request)
			throws Exception {
		WebPageHelper.setClient_User(request);
		return pdi.copyFormUi(oldFmUuid, newFm);
	}

}
