/*
 * Asks a dispatch server where to connect and hands the answer to a CMDListener. `connectEx`
 * stores the listener and opens the socket. `recieve` then handles each server line: a line
 * containing "CM" is answered with a GET request, and "NOT_FOUND" or "WRONG_REQUEST" reports
 * failure. Any other line is parsed as a pipe-separated address reply and passed to `succ`.
 */
package com.syderio.casino.client;

public class CMDService extends SocketService{


    private String serverId;
    private String gameType;
    private CMDListener listener;
    private String clientId;
    private String version;

    public CMDService(String host, int port, String serverId, String gameType){
        super(host, port);
        this.serverId = serverId;
        this.gameType = gameType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void connectEx(CMDListener listener){
        // The listener is stored before `connect`, so the error path and `recieve` can reach it
        // once the socket is open.
        this.listener = listener;
        this.connect();
    }

    @Override
    protected void onError() {
        if (listener != null) {
            listener.fail(this.serverId);
        }
    }

    /**
     * A line containing "CM" triggers the request. For example, with gameType blank, serverId "7",
     * clientId "1" and version "1", it sends "GET game/7 -c1 -v1\n"; with serverId null it sends
     * "GET game -c1 -v1\n".
     */
    protected void recieve(String msg){
        if (msg.indexOf("CM") >= 0){

                String params = "";

                if (this.clientId!=null){
                    params = params+" -c"+this.clientId;
                }

                if (this.version!=null){
                    params = params+" -v"+this.version;
                }

                String gameTypeTemp = "game";
                if(StringUtils.isNotBlank(this.gameType)){
                    gameTypeTemp = this.gameType;
                }

                if (serverId!=null){
                    this.send("GET "+gameTypeTemp+"/"+this.serverId+params+"\n");
                }else{
                    this.send("GET "+gameTypeTemp+params+"\n");
                }

        } else if (msg.equals("NOT_FOUND\n")||msg.equals("WRONG_REQUEST\n")){
            listener.fail(this.serverId);
        } else {
            msg = msg.replaceAll("[\\r\\n]", "");
            String[] ips = StringUtils.split(msg, '|');
            if (ips == null || ips.length < 3) {
                listener.fail(this.serverId);
            } else {
                listener.succ(ips[0], ips[1], Integer.parseInt(ips[2]), ips.length>3? ips[3]:null, ips.length>4? ips[4]:null);
            }
        }
    }

}
