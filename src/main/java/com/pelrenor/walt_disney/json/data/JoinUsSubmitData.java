/*
 * Serializable record of a submission: its text fields are strings, money is an int, and ordernum
 * is a string.
 */
package com.pelrenor.walt_disney.json.data;

import java.io.Serializable;

public class JoinUsSubmitData implements Serializable{
  

	private static final long serialVersionUID = 3525307355449396789L;

    public String content;
    public String mobile;
    public String title;
    public String type;
    public String username;
    public int money;
    public String ordernum;
}
