/*
 * Gson-serialized pair of a CPF string and a name, set once in the constructor and exposed through
 * no getters.
 */
package com.dorlemex.documentdetector.controller.server.model.parameter;

import com.google.gson.annotations.SerializedName;

public class Person {

    @SerializedName("cpf")
    String cpf;
    @SerializedName("name")
    String name;

    public Person(String cpf, String name) {
        this.cpf = cpf;
        this.name = name;
    }
}
