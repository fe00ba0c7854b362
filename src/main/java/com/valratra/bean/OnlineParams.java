/*
 * Holds remotely supplied advertising and feature settings: state strings for the first ad slot
 * and the ad items, parallel lists of item links, images, channels and titles, a per-app settings
 * map, a nested AdBanner and a map of item parameters. The constructor fills everything except
 * ad_item_titles and ad_item_params, which stay null unless assigned directly; toString prints
 * every field, the nested banner through its own text form.
 */
package com.valratra.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OnlineParams  implements Serializable{
	  public String ad_first_state="0";//第一套队列开关
	  public String ad_first_img;             //栏广告图片
	  public String ad_item_state="0";//第一套 广告开关
	  //广告条目设置为for循环条
	  public List<String> ad_item_links;// 第一套广告跳转链接
	  public List<String> ad_item_imgs; // 第一套广告条目图片
	  public List<String> ad_channels;  // 广告将向哪些channel展现 空为所有[]
	 public List<String>   ad_item_titles;  // 广告标题
	  /**
	   * Two-level map: each outer key maps to its own string-to-string map; no keys are checked
	   * here.
	   */
	  public HashMap<String,HashMap<String,String>> appoffirst;  //开启应用情况
	  public AdBanner  ad_banner;          //活动banner
	  public HashMap<String,String>  ad_item_params; //广告条目参数 例如：title= "title","des"= "des", "display" = "true"
	  
	  
     /**
      * The "0" defaults of both state fields are overwritten by the arguments, so passing null
      * leaves them null.
      */
     public OnlineParams(String ad_first_state,String ad_first_img,String ad_item_state,List<String> ad_item_links,List<String> ad_item_imgs
    		             ,List<String> ad_channels,HashMap<String,HashMap<String,String>> appoffirst,AdBanner ad_banner){
    	 this.ad_first_state=ad_first_state;
    	 this.ad_first_img=ad_first_img;
    	 this.ad_item_state=ad_item_state;
    	 this.ad_item_links=ad_item_links;
    	 this.ad_item_imgs=ad_item_imgs;
    	 this.ad_channels=ad_channels;
    	 this.appoffirst=appoffirst;
    	 this.ad_banner=ad_banner;
     }
     
     @Override
	public String toString() {
			StringBuilder result=new StringBuilder();
			    // A null list, map or banner prints as "null" here rather than throwing.
			    result.append("ad_first_state="+ad_first_state+" ,ad_first_img="+ad_first_img+",ad_item_state="+ad_item_state+" ,ad_item_links="+ad_item_links+" ,ad_item_imgs="+ad_item_imgs+" ,ad_channels="+ad_channels+" ,appoffirst="+appoffirst+" ,ad_banner="+ad_banner+" ,ad_item_titles="+ad_item_titles+" ,ad_item_params="+ad_item_params);
			return result.toString();
		}
      
    
}
