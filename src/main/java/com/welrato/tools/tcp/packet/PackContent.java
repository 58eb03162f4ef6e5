/*
 * IGGBaseRequest.packet fills only pack_content and leaves tImgPackSize at its default.
 */
package com.welrato.tools.tcp.packet;

/**
 * 打包结果：pack_content是整帧；tImgPackSize为空表示没有图片，否则是用"@@@"连接的图片部分
 */
public class PackContent {
    public byte[] pack_content;
    public String tImgPackSize = "";
}
