/*
 * Picks a dispatch address and runs one lookup through CMDService. The constructor chooses a
 * random "host:port" entry from the shared `cmdServers` list and writes it into the static host
 * and port. `MakeCMD` opens a CMDService to that address with this object as its listener. `succ`
 * copies the returned address into the ICmdResult, then destroys the service and runs the success
 * callback; `fail` destroys it and runs the failure callback.
 */
package com.syderio.casino.client.api;

import com.syderio.casino.client.CMDListener;
import com.syderio.casino.client.CMDService;
import com.syderio.casino.client.StringUtils;
import com.syderio.casino.client.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class CMDManager implements CMDListener {

	private CMDService cmd;
	private ICmdResult cmdResult;
	private Runnable succ;
	private Runnable fail;

	public static String SERVER_HOST = "cm1.dispatch.example";
	public static int SERVER_PORT = 20020;
	public static List<String> cmdServers = new ArrayList<String>();
		
	public CMDManager(ICmdResult cmdResult) {
		this.cmdResult = cmdResult;
		chooseCMD();
	}

	public void chooseCMD() {
		// With an empty list the callback is told, and SERVER_HOST and SERVER_PORT keep their
		// current values.
		if (cmdServers == null || cmdServers.size() == 0) {
			this.cmdResult.onCmdServersIsEmpty();
		}
		if (cmdServers != null && cmdServers.size() > 0) {
			// This picks a random entry. For example, with 3 entries, nextInt(30) returning 17
			// gives 17 % 3 = 2. Each entry is "host:port", and the result overwrites the static
			// fields shared by all instances.
			String cmds = cmdServers.get(RandomUtils.nextInt(cmdServers.size() * 10) % cmdServers.size());
			String[] cmdInfo = StringUtils.split(cmds, ':');
			SERVER_HOST = cmdInfo[0];
			SERVER_PORT = Integer.parseInt(cmdInfo[1]);
		}
	}
	
	public void MakeCMD(String gameType, String serverId, Runnable succ, Runnable fail) {
		this.succ = succ;
		this.fail = fail;

		cmd = new CMDService(SERVER_HOST, SERVER_PORT, serverId, gameType);
		cmd.setClientId("1");
		cmd.setVersion("1");
		cmd.connectEx(this);
	}
	
	@Override
	public void fail(String serverId) {
		cmd.destroy();
		if (this.fail != null) {
			this.fail.run();
		}
	}

	@Override
	public void succ(String serverId, String ip, int port, String apiurl, String gameType) {

		cmdResult.setIp(ip);
		cmdResult.setServerId(serverId);
		cmdResult.setPort(port);
		cmdResult.setApiurl(apiurl);
		cmdResult.setGameType(gameType);
		cmd.destroy();

		if (succ != null) succ.run();
	}


}
