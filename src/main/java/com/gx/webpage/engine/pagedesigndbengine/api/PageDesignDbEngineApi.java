package com.gx.webpage.engine.pagedesigndbengine.api;

import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormParentChildModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsDetailUiModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsModel;
import com.gx.webpage.engine.pagedesigndbengine.valueobject.FormsUiModel;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

/**
 * Offers the same operations as DesignDbInnerUseApi, one for one, with the same names, order and
 * return types. Each method appends an HttpServletRequest as its last parameter. Per the parameter
 * comments, that request carries the current operator's identity and related information. A
 * signature change in either interface needs the matching change in the other to keep them
 * aligned.
 */
public interface PageDesignDbEngineApi
{

    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单亲子关系数据模型对象
     *@param pRequest 当前操作人的身份信息等
     *@return 添加后数据库中存储该表单亲子关系的实体类对象
     * @throws Exception
     * <p/>
     */
    FormParentChildModel createFormParentChild(FormParentChildModel pModel,HttpServletRequest pRequest)throws Exception;
    
    /**
     * delete 表单设计持久层引擎
     *@param pUuid   要删除表单亲子关系的UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 删除是否成功的标识
     *
     * @throws Exception
     *<p/>
     */
    boolean deleteFormParentChild(java.lang.String pUuid,HttpServletRequest pRequest) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pUuid   要获取表单亲子关系数据模型的UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单亲子关系数据模型
     */
    FormParentChildModel findFormParentChild(java.lang.String pUuid,HttpServletRequest pRequest) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pSelectedPcUuid   要获取表单亲子关系数据模型的员选子表UUID
     *@param pFormUuid         要获取表单亲子关系数据模型的表单UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单亲子关系数据模型
     */
    FormParentChildModel findFormPcByPcUuid(java.lang.String pSelectedPcUuid,java.lang.String pFormUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pParentFormUuid   要获取表单亲子关系数据模型的父表单UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单亲子关系数据模型
     */
    Collection findFormPcByParentFormUuid(java.lang.String pParentFormUuid,HttpServletRequest pRequest) throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pChildFormUuid   要获取表单亲子关系数据模型的子表单UUID
     *@param pRequest         当前操作人的身份信息等
     *@return 该表单亲子关系数据模型
     */
    Collection findFormPcByChildFormUuid(java.lang.String pChildFormUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * Raw Collection, as in the inner-use version. The element type is not fixed by this
     * signature.
     */
    Collection findAllFormPc(HttpServletRequest pRequest)  throws Exception;

    /**
     * Request-carrying counterpart of DesignDbInnerUseApi.canUse, with the same UUID argument and
     * boolean result.
     */
    boolean canUse(String pUuid,HttpServletRequest pRequest) throws Exception ;
    
    //**************************************************************************************************************表单设计
    /**
     * create 表单设计持久层引擎
     *@param pModel  要添加的表单信息实体类对象
     *@param isChild   boolean
     *@param superParentFormUuid   String
     *@param pRequest   当前操作人的身份信息等
     *
     *@return 添加后数据库中存储该表单的对象
     *
     * @throws Exception
     *<p/>
     */
    FormsModel createForms(FormsModel pModel,boolean isChild,String superParentFormUuid,HttpServletRequest pRequest)throws Exception;
    
    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单UI信息实体类对象
     *@param pRequest 当前操作人的身份信息等
     *@return 添加后数据库中存储该表单UI的对象
     * <p/>
     */
    FormsUiModel createFormsUi(FormsUiModel pModel,HttpServletRequest pRequest ) throws Exception;
    
    /**
     * create 表单设计持久层引擎
     *@param pModel   要添加的表单检索字段信息实体类对象
     *@param pRequest 当前操作人的身份信息等
     *@return 添加后数据库中存储该表单检索字段的对象
     * <p/>
     */
    FormsDetailUiModel createFormsDetailUi(FormsDetailUiModel pModel,HttpServletRequest pRequest ) throws Exception;

    /**
     * delete 表单设计持久层引擎
     *@param pUuid   要删除表单UI的UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 删除是否成功的标识
     *
     * @throws Exception
     *<p/>
     */
    boolean deleteFormUi(java.lang.String pUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * delete 表单设计持久层引擎
     *@param pUuid   要删除表单的UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 删除是否成功的标识
     *
     * @throws Exception
     *<p/>
     */
    boolean deleteForms(java.lang.String pUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pUuid   要获取表单数据模型的UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单数据模型
     */
    FormsModel findForms(java.lang.String pUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pFormUuid   要获取表单UI数据模型的表单UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单UI数据模型
     */
    Collection findAllFormsUi(java.lang.String pFormUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * find 表单设计持久层引擎
     *@param pUuid   要获取表单UI数据模型的UUID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单UI数据模型
     */
    FormsUiModel findFormsUi(java.lang.String pUuid,HttpServletRequest pRequest)  throws Exception;
  
  
    /**
     * find 表单设计持久层引擎
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单UI数据模型
     */
    @SuppressWarnings("unchecked")
	Collection findFormsUiByType(String pType,int pFlag,HttpServletRequest pRequest)  throws Exception;

    /**
     * find 表单设计持久层引擎
     *@param pFormUuid   要获取表单检索字段数据模型的表单UUID
     *@param pTableId    要获取表单检索字段数据模型的表单检索字段ID
     *@param pRequest 当前操作人的身份信息等
     *@return 该表单检索字段数据模型
     */
    FormsDetailUiModel findFormsDetailUi(java.lang.String pFormUuid,java.lang.String pTableId ,HttpServletRequest pRequest)  throws Exception;
  
    /**
     * findAll 表单设计持久层引擎
     *@param pRequest 当前操作人的身份信息等
     *
     *@return 所有表单数据集合
     */
    Collection findAllFormses(HttpServletRequest pRequest)  throws Exception;
    
    /**
     * 
     *@param     pModel 修改的表单对象
     *@param     isChild
     *@param     superParentFormUuid
     *@param     pRequest 当前操作人的身份信息等
     *@return 是否修改成功
     */
    boolean updateForms(FormsModel pModel,boolean isChild,String superParentFormUuid,HttpServletRequest pRequest) throws Exception;
    
    boolean updateFormsDetailUi(FormsDetailUiModel pModel,HttpServletRequest pRequest) throws Exception;
    
    /**
     * Any int can be passed as the status, because the signature places no range on it.
     */
    boolean updateFormsStatus(String pUuid, int pStatus,HttpServletRequest pRequest) throws Exception;
    
    FormsDetailModel createFormsDetail(FormsDetailModel pModel,HttpServletRequest pRequest)throws Exception;
    
    boolean deleteFormsDetail(String pUuid,HttpServletRequest pRequest) throws Exception;
    
    /**
     * Takes a form UUID rather than a detail UUID, so its scope is all details of that form.
     */
    boolean deleteAllFormsDetail(String pFormUuid,HttpServletRequest pRequest) throws Exception;
    
    FormsDetailModel findFormsDetail(String pUuid,HttpServletRequest pRequest) throws Exception;
    
    Collection findAllFormsDetails(HttpServletRequest pRequest)  throws Exception;
        
    Collection findFormsDetailsByFormUuid(String pFormUuid,HttpServletRequest pRequest)  throws Exception;
    
    boolean updateFormsDetail(FormsDetailModel pModel,HttpServletRequest pRequest) throws Exception;
    
    
    Collection findAllFormsByType(int pType,HttpServletRequest pRequest) throws Exception;

    /**
     * publishForm and unPublishForm take identical parameters: the form UUID, the isPublish flag
     * and the request.
     */
    boolean publishForm(String UUID,boolean isPublish,HttpServletRequest pRequest)  throws Exception;

    boolean unPublishForm(String UUID,boolean isPublish,HttpServletRequest pRequest)  throws Exception;

    
    FormsModel findFormsByPageUuid(String pPageUuid,HttpServletRequest pRequest) throws Exception;

    Collection getTableFieldList(String pDataSourceName,String pTblId,HttpServletRequest pRequest) throws Exception;


    FormsModel findFormsByTblId(String pTblId,HttpServletRequest pRequest) throws Exception;

    Collection getTableList(String pDataSourceName,HttpServletRequest pRequest) throws Exception;

    /**
     * Spelled exactly as in DesignDbInnerUseApi so that the two interfaces keep matching names.
     */
    String CreatRefDataTable(ArrayList pArrayList,HttpServletRequest pRequest) throws Exception;
	
    boolean updateFormsForSearchDef(FormsModel pModel,String pSearchDef,HttpServletRequest pRequest) throws Exception;



	/**
	 * Takes SQL text, a data source name and the request. The element type of the returned raw
	 * ArrayList is left to the implementation.
	 */
	ArrayList DataSqlFecther(String dataSource,String pSql,HttpServletRequest pRequest)throws Exception;
	
    /**
     * The UUID names the page whose files are copied; the FormsUiModel is stored as the new page.
     */
    boolean copyFormUi(String pOldFormUiUuid,FormsUiModel pFormsUiModel,HttpServletRequest pRequest)throws Exception;
}
