/*
 * Defines session categories whose ordinals serve as stored integer codes.
 */
package com.velleRia.data;

/** 会话类型
 */
public enum CategoryId {
    NONE, // 未知
    PERSONAL, // 个人
    GROUP, // 群组
    DISCUSSION;//讨论组

    public static CategoryId valueof(int id) {
        // Unmatched codes, such as 4 or -1, fall back to PERSONAL, not NONE.
        CategoryId categoryId = PERSONAL;
        for(CategoryId cate:CategoryId.values()){
            if(cate.ordinal() == id){
                categoryId = cate;
                break;
            }
        }
        return categoryId;
    }
}
