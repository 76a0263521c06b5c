/*
 * Carries two person counts, redPersons and bluePersons, and a which value as boxed Integers,
 * serializable with plain getters and setters.
 */
package com.lorlavio.modularapp.bean;

import java.io.Serializable;

public class LiveRoomPKNumBean implements Serializable
{
    private Integer redPersons;
    private Integer bluePersons;
    /**
     * Boxed fields stay null until set, so unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer which;

    public Integer getWhich()
    {
        return which;
    }

    public void setWhich(Integer which)
    {
        this.which = which;
    }

    public Integer getRedPersons()
    {
        return redPersons;
    }

    public void setRedPersons(Integer redPersons)
    {
        this.redPersons = redPersons;
    }

    public Integer getBluePersons()
    {
        return bluePersons;
    }

    public void setBluePersons(Integer bluePersons)
    {
        this.bluePersons = bluePersons;
    }
}
