package com.galretra.school.STFLOWERHIGHSCHOOL;

/**
 * Reply of dp.php, mapped by Gson: {"response": "..."}.
 */
public class Img_Pojo {

    /**
     * Set by Gson through reflection; stays null if the reply has no "response" key.
     */
    private String response;

    public String getResponse() {
        return response;
    }
}
