/*
 * Serializable reply holder that pairs the Result and Message strings with a JoinUsSubmitData
 * object in data, which is serializable too.
 */
package com.pelrenor.walt_disney.json;

import com.pelrenor.walt_disney.json.data.JoinUsSubmitData;

import java.io.Serializable;

/**
 * 加盟和合作数据返回
 *
 */
public class JoinUsSubmitResponseData implements Serializable{
   

	private static final long serialVersionUID = 7166470520061322804L;

        public JoinUsSubmitData data;
        public String Result;
        public String Message;

	
}
