package com.gx.webpage.component.model;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 根据backdata的数据获得values的数据
 * 如果取不到，直接抛出错误
 * 
 */
public interface WebPageValueApi {

    /**
     * 执行方法
     * @param webPageModel 管理页面组件信息的对象，比如text的描述信息
     *                      这里的text包含了三类信息：1、属性信息，2、类别信息，3、数据取值信息
     * @param backData 后台数据，是取值和修改的源数据
     * @param userId 当前用户id
     * @param request 请求信息
     */
    public WebPageDbModel getWebPageDbModel(WebPageModel webPageModel, Map backData,
            String userId, HttpServletRequest request) throws Exception;
}
