package com.fennovel.education.entitys;

public class DeviceInfoModel {
    public String sos = "";  //第一SOS号码
    public String white;//白名单
    public String fn = "";//第一来电号码
    public String gpsTime;//定位间隔
    public String shadeTime;//基站定位时间间隔
    public String callmode;//接听模式
    public String imei; //imei号
    public String enabledFlag; // 使能标志
    /**
     * Alarm switches are strings, "0" off and "1" on, per the field comments. ring uses the same
     * two values.
     */
    public String blindalm;//防拆报警 : , 0:关闭防拆报警； 1:启动防拆报警
    public String pwronalm;//开机报警 : 0 关闭开机报警1 启动开机报警
    public String pwroffalm;//关机报警 : 0 关闭关机报警 1 启动关机报警
    public String sosalm;//SOS一键报警 : 0 关闭SOS报警 1 启动SOS报警
    public String batalm;//电量低报警 : 0 关闭电量低事件上传 1 启动电量低事件上传
    public String simalm;//SIM 黑白名单报警 : 0 不使能SIM 黑白名单上传 1 使能SIM 黑白名单上传
    public String ring; //断电提醒 : 0 重连经过设置的时间后，终端自动进入防拆报警 1 重连经过设置的时间后，终端自动进入断电提醒
}
