/*
 * Builds a tip-off post: either constructor forwards text, user, location and topic fields to
 * Param, which also pairs two parallel image URL lists into Image objects. The first constructor
 * takes the lists; the second passes null for both, so the images field stays null and no image
 * entries are built. Param's exposed fields, including the nested Image list, are what Gson writes
 * under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipoffReq extends CommonRequest implements Serializable {


    private static final long serialVersionUID = 6801667937853137183L;
    @Expose
	public Param param;
    
    /**
     * Entry i of originImages and entry i of images are paired into one Image, so both lists must
     * line up.
     */
    public TipoffReq(List<String> contents , String content,String userImage,String userName,String cityCode,String address,List<String> originImages,List<String> images,
            String topicId,String topicTitle,String channelId) {
    
        param = new Param(contents , content, userImage, userName, cityCode, address, originImages, images,
                topicId, topicTitle,channelId) ;
    }
    
    public TipoffReq(List<String> contents , String content,String userImage,String userName,String cityCode,String address,
            String topicId,String topicTitle,String channelId) {
    
        param = new Param(contents , content, userImage, userName, cityCode, address, null, null,
                topicId, topicTitle,channelId) ;
    }
    
    class Param implements Serializable {
        @Expose
        public String content ;
        @Expose
        public String userImage ;
        @Expose
        public String userName ;
        @Expose
        public String cityCode ;
        @Expose
        public String address ;
        @Expose
        public String topicId ;
        @Expose
        public String topicTitle ;
        @Expose
        public String channelId;
        @Expose
        public List<String> contents;
        @Expose
        public List<Image> images;
        
        public Param(List<String> contents ,String content,String userImage,String userName,String cityCode,String address,List<String> originImages,List<String> images,
                String topicId,String topicTitle ,String channelId) {
            this.content = content ;
            this.userImage = userImage;
            this.userName = userName;
            this.cityCode = cityCode;
            this.address = address;
            this.topicId = topicId;
            this.topicTitle = topicTitle;
            this.channelId =  channelId;
            this.contents = contents;
            // Only images is null-checked; when it is set, originImages must be non-null and
            // images must hold at least originImages.size() entries, since the loop reads both by
            // the same index.
            if(images!=null){
                this.images = new ArrayList<Image>();
                // Example: originImages [o1, o2] and images [t1, t2] give Image(t1, o1) and
                // Image(t2, o2), kept in list order; any entries of images beyond originImages'
                // size are ignored.
                for (int i = 0;i<originImages.size();i++) {
                    String originImageUrl = originImages.get(i);
                    String imageUrl = images.get(i);
                    Image image = new Image(imageUrl,originImageUrl);
                    this.images.add(image);
                }
            }
        }
        
        class Image implements Serializable {
            @Expose
            public String image ;
            @Expose
            public String originImage ;

            public Image(String image,String originImage) {
                this.image = image;
                this.originImage = originImage;
            }
        }
        
  
    }
}
