/*
 * Role with id, code, name and the list of its students, which starts null.
 */
package com.fennovel.education.entitys;

import java.util.List;

public class RolesModel {
    public String id;
    public String code;
    public String name;
    public List<StudentModel> students;
}
