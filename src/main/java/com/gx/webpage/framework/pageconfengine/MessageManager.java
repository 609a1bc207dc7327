/*
 * Loads a properties file of messages once into an in-memory map and serves lookups by key. The
 * file name comes from the page configuration, and each value is passed through DataBean.getGbStr
 * as it is loaded. getMessage hands the stored value, or null for an unknown key, to
 * DataBean.getStr before returning it.
 */
package com.gx.webpage.framework.pageconfengine;

import com.gx.webpage.framework.util.file.FileHelper;
import com.gx.webpage.framework.util.inoutformat.DataBean;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;

public class MessageManager
{

  private Category cat = Category.getInstance(MessageManager.class.getName());
    private static MessageManager mm = null;
    private Map map = new HashMap();

    private MessageManager(){
        setMessages();
    }

    public static MessageManager getInstance(){
        if (mm==null){
            mm = new MessageManager();
        }
        return mm;
    }

    public String getMessage(String key){
        String str = (String)map.get(key);
        return DataBean.getStr(str);
    }

    private void setMessages(){
        try{
            // Default base path plus webpage/conf/ plus the configured name plus .properties; e.g.
            // the name msg gives webpage/conf/msg.properties under that base.
            String filePath = FileHelper.getDefaultPath()+"webpage/conf/"+WebpageConfEngine.getInstance().getConfModel().getMessageFile()+".properties";
            FileInputStream input = new FileInputStream(filePath);
            Properties pro = new Properties();
            pro.load(input);
            Enumeration it = pro.keys();
            while(it.hasMoreElements()){
                String key = (String)it.nextElement();
                String value = DataBean.getGbStr(pro.getProperty(key));
                map.put(key,value);
            }
        }catch(Exception err){
            cat.error("",err);
        }
    }
}
