/*
 * Keeps one process-wide registry of PDF gateways keyed by remote address. findGateway creates an
 * HTTP gateway the first time an address is looked up and appends it to a list. getPdfGateways
 * exposes that list, and HttpTaskCompletionDetector.create passes it to its detectors.
 */
package com.seldavex.pdf.pg.client;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.io.RemoteAddress;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.pdf.pg.io.HttpGatewayOptions;
import com.seldavex.pdf.pg.io.PdfGateway;
import com.seldavex.pdf.pg.io.PdfGateways;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class PdfGatewayContext {
	private static PdfGatewayContext instance;

	protected AtomicHashMap<RemoteAddress, PdfGateway> gatewayMap = new AtomicHashMap<RemoteAddress, PdfGateway>();
	/**
	 * CopyOnWriteArrayList lets readers iterate a snapshot while findGateway appends.
	 */
	protected List<PdfGateway> gateways = new CopyOnWriteArrayList<PdfGateway>();
	
	static {
		if (instance == null) {
			synchronized (PdfGatewayContext.class) {
				if (instance == null) {
					instance = new PdfGatewayContext();
				}
			}
		}
	}
	
	public static PdfGatewayContext getInstance() {
		return instance;
	}
	
	public PdfGateway findGateway(String host, int port) {
		RemoteAddress address = new RemoteAddress(host, port);
		
		return findGateway(address);
	}
	
	public PdfGateway findGateway(final RemoteAddress address) {
		PdfGateway pdfGateway = null;
		
		if (!gatewayMap.containsKey(address)) {
			
			// The Callable builds the gateway from the address and appends it to gateways, and
			// whatever putIfAbsent returns is handed to the caller.
			pdfGateway = gatewayMap.putIfAbsent(address, new Callable<PdfGateway>() {

				@Override
				public PdfGateway call() throws Exception {
					HttpGatewayOptions options = new HttpGatewayOptions(address.getHostname(), address.getPort());
					PdfGateway pdfGateway = PdfGateways.instance().create(options);
					
					gateways.add(pdfGateway);
					
					return pdfGateway;
				}
				
			}); 
			
		} else {
			pdfGateway = gatewayMap.get(address);
		}
		
		return pdfGateway;
	}
	
	public List<PdfGateway> getPdfGateways() {
		// Returns the live list, not a copy, so a detector holding it also sees gateways added
		// later.
		return gateways;
	}
	
	public List<RemoteAddress> remoteAddresses() {
		return Plural.asList(gatewayMap.keys());
	}
	
}
