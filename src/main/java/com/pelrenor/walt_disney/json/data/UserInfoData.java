package com.pelrenor.walt_disney.json.data;

/**
 * Declares no fields or methods; instances carry no state.
 */
public class UserInfoData {
}
