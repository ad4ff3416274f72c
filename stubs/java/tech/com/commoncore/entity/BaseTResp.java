// Stand-in for the commoncore library's BaseTResp: the server's {status, msg, data} envelope.
package tech.com.commoncore.entity;

public class BaseTResp<T> {
    public int status;
    public String msg;
    public T data;
}
