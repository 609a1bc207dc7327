package com.gx.webpage.engine.pagedesigndbengine.api;

import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormParentChildModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailUiModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 表单设计持久层引擎API供内部使用
 *<p>包含表单设计持久层引擎调用的所有API</p>
 *
 */
public interface DesignDbInnerUseApi{

    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单亲子关系数据模型对象
     *@return 添加后数据库中存储该表单亲子关系的实体类对象
     * @throws Exception
     */
    FormParentChildModel createFormParentChild(FormParentChildModel pModel)throws Exception;
    
    /**
     * delete 表单设计持久层引擎
     *@param pUuid   要删除表单亲子关系的UUID
     *
     *@return 删除是否成功的标识
     *
     * @throws Exception
     *<p/>
     */
    boolean deleteFormParentChild(java.lang.String pUuid) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pUuid   要获取表单亲子关系数据模型的UUID
     *
     *@return 该表单亲子关系数据模型
     */
       @SuppressWarnings("unchecked")
	FormParentChildModel findFormParentChild(java.lang.String pUuid) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pSelectedPcUuid   要获取表单亲子关系数据模型的员选子表UUID
     *@param pFormUuid         要获取表单亲子关系数据模型的表单UUID
     *@return 该表单亲子关系数据模型
     */
    @SuppressWarnings("unchecked")
	FormParentChildModel findFormPcByPcUuid(java.lang.String pSelectedPcUuid,java.lang.String pFormUuid) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pParentFormUuid   要获取表单亲子关系数据模型的父表单UUID
     *
     *@return 该表单亲子关系数据模型
     */
    @SuppressWarnings("unchecked")
	Collection findFormPcByParentFormUuid(java.lang.String pParentFormUuid) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pChildFormUuid   要获取表单亲子关系数据模型的子表单UUID
     *
     *@return 该表单亲子关系数据模型
     */
    @SuppressWarnings("unchecked")
	Collection findFormPcByChildFormUuid(java.lang.String pChildFormUuid) throws Exception;
    
    /**
     * Returns a raw Collection, so the element type is set by the implementation rather than by
     * this signature. The annotation affects only this declaration, and callers still see a raw
     * type.
     */
    @SuppressWarnings("unchecked")
	Collection findAllFormPc()  throws Exception;

    /**
     * Like every member here it declares Exception, so callers must handle a checked failure even
     * for this boolean check.
     */
    boolean canUse(String pUuid) throws Exception ;
    
    //**********************************************************FormUI表
    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单信息实体类对象
     *@param isChild  boolean
     *@param superParentFormUuid  String
     *@return 添加后数据库中存储该表单的对象
     *
     * @throws Exception
     */
    FormsModel createForms(FormsModel pModel,boolean isChild,String superParentFormUuid)throws Exception;
    
    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单UI信息实体类对象
     *@return 添加后数据库中存储该表单UI的对象
     */
    FormsUiModel createFormsUi(FormsUiModel pModel) throws Exception;
    
    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单检索字段信息实体类对象
     *@return 添加后数据库中存储该表单检索字段的对象
     */
    FormsDetailUiModel createFormsDetailUi(FormsDetailUiModel pModel) throws Exception;

    /**
     * delete 表单设计持久层引擎
     *@param pUuid   要删除表单UI的UUID
     *
     *@return 删除是否成功的标识
     *
     * @throws Exception
     */
    boolean deleteFormUi(java.lang.String pUuid) throws Exception;
    
    /**
     * delete 表单设计持久层引擎
     *@param pUuid   要删除表单的UUID
     *
     *@return 删除是否成功的标识
     *
     * @throws Exception
     */
    boolean deleteForms(java.lang.String pUuid) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pUuid   要获取表单数据模型的UUID
     *
     *@return 该表单数据模型
     */
    @SuppressWarnings("unchecked")
	FormsModel findForms(java.lang.String pUuid) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pFormUuid   要获取表单UI数据模型的表单UUID
     *@return 该表单UI数据模型
     */
   @SuppressWarnings("unchecked")
	Collection findAllFormsUi(java.lang.String pFormUuid) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pUuid   要获取表单UI数据模型的UUID
     *@return 该表单UI数据模型
     */
  @SuppressWarnings("unchecked")
	FormsUiModel findFormsUi(java.lang.String pUuid)  throws Exception;
  
  
    /**
     * find 表单设计持久层引擎
     *@return 该表单UI数据模型
     */
  @SuppressWarnings("unchecked")
  	Collection findFormsUiByType(String pType,int pFlag)  throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pFormUuid   要获取表单检索字段数据模型的表单UUID
     *@param pTableId    要获取表单检索字段数据模型的表单检索字段ID
     *@return 该表单检索字段数据模型
     */
  @SuppressWarnings("unchecked")
	FormsDetailUiModel findFormsDetailUi(java.lang.String pFormUuid,java.lang.String pTableId)  throws Exception;
  
    /**
     * findAll 表单设计持久层引擎
     *@return 所有表单数据集合
     */
    @SuppressWarnings("unchecked")
	Collection findAllFormses()  throws Exception;
    
    /**
     * Takes the same isChild and superParentFormUuid pair as createForms and reports the
     * outcome as a boolean instead of returning the stored model.
     */
    boolean updateForms(FormsModel pModel,boolean isChild,String superParentFormUuid) throws Exception;
    
    boolean updateFormsDetailUi(FormsDetailUiModel pModel) throws Exception;
    
    /**
     * The status is a plain int, and this signature does not restrict which values may be passed.
     */
    boolean updateFormsStatus(String pUuid, int pStatus) throws Exception;
    
    FormsDetailModel createFormsDetail(FormsDetailModel pModel)throws Exception;
    
    boolean deleteFormsDetail(String pUuid) throws Exception;
    
    /**
     * Keyed by form UUID, so it addresses the details of one form as a group rather than a single
     * detail record.
     */
    boolean deleteAllFormsDetail(String pFormUuid) throws Exception;
    
    @SuppressWarnings("unchecked")
	FormsDetailModel findFormsDetail(String pUuid) throws Exception;
    
    @SuppressWarnings("unchecked")
    Collection findAllFormsDetails()  throws Exception;
        
    @SuppressWarnings("unchecked")
    Collection findFormsDetailsByFormUuid(String pFormUuid)  throws Exception;
    
    boolean updateFormsDetail(FormsDetailModel pModel) throws Exception;
    
    
    @SuppressWarnings("unchecked")
	Collection findAllFormsByType(int pType) throws Exception;



	/**
	 * The parameter is named UUID in capitals rather than pUuid. Both publishForm and
	 * unPublishForm also take an isPublish flag.
	 */
	@SuppressWarnings("unchecked")
	boolean publishForm(String UUID,boolean isPublish)  throws Exception;



	@SuppressWarnings("unchecked")
	boolean unPublishForm(String UUID,boolean isPublish)  throws Exception;



	@SuppressWarnings("unchecked")
	FormsModel findFormsByPageUuid(String pPageUuid) throws Exception;



	@SuppressWarnings("unchecked")
	Collection getTableFieldList(String pDataSourceName,String pTblId) throws Exception;



	FormsModel findFormsByTblId(String pTblId) throws Exception;

	Collection getTableList(String pDataSourceName) throws Exception;

	/**
	 * The name is used exactly as declared. The argument is a raw ArrayList whose element type the
	 * signature leaves open.
	 */
	String CreatRefDataTable(ArrayList pArrayList) throws Exception;

	boolean updateFormsForSearchDef(FormsModel pModel,String pSearchDef) throws Exception;



	/**
	 * Takes SQL text together with a data source name. The result is a raw ArrayList, so callers
	 * must cast its elements.
	 */
	ArrayList DataSqlFecther(String dataSource,String pSql)throws Exception;
	
	/**
	 * The UUID names the page whose files are copied; the FormsUiModel is stored as the new page.
	 */
	boolean copyFormUi(String pOldFormUiUuid,FormsUiModel pFormsUiModel)throws Exception; 
}
