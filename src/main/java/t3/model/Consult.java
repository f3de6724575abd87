/*
 * Holds one consultation with its reply, timestamps as strings, ConsultType as an integer code.
 */
package t3.model;

import java.io.Serializable;

public class Consult implements Serializable {
	public int ConsultId;
	public String ConsultDatetime;
    public String ReplyDatetime;
	public String ConsultContent;
    public String ReplyContent;
	public int ConsultType;

}
