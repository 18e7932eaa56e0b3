/*
 * Request body with user_id and page, both held as strings.
 */
package com.pelrenor.walt_disney.json.request;

public class MyAllyRequestData {
public String user_id;
    
    public String page;
}
