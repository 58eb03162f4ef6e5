/*
 * User record whose string fields mostly start as "", so they can be shown without null checks.
 * creationDate, updationDate and roles start null. Each role in roles carries its own list of
 * students.
 */
package com.fennovel.education.entitys;

import java.util.List;

public class UserInfo {
    public String token = "";//用户token
    public String account = "";
    public String password = "";
    public String name = "";
    public String sex = "";
    public String phone = "";
    public String status = "";
    public String pic = "";
    public String type = "";
    public String id = "";
    public String creationDate;
    public String updationDate;
    public String address = "";
    public List<RolesModel> roles;
}
