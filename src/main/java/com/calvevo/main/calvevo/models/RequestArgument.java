/*
 * Pairs a Proc string with a list of KeyValueObject arguments that is null until setArgs runs;
 * unlike the other models here, it does not implement Serializable.
 */
package com.calvevo.main.calvevo.models;

import java.util.ArrayList;

public class RequestArgument {
    public String Proc;

    public ArrayList<KeyValueObject> args;

    public String getProc() {
        return Proc;
    }

    public void setProc(String proc) {
        Proc = proc;
    }

    public ArrayList<KeyValueObject> getArgs() {
        return args;
    }

    public void setArgs(ArrayList<KeyValueObject> args) {
        this.args = args;
    }
}
