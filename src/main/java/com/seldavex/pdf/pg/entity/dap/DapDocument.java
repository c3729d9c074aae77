/*
 * Turns a list of resources and a list of assembly pages into one XML string. The result is a dap
 * root holding an optional resources section and an optional assembly section, each filled from
 * its elements' toString output.
 */
package com.seldavex.pdf.pg.entity.dap;

import com.seldavex.common.util.Is;

import java.util.List;

public class DapDocument
{
    List<DapResource> resources;
    List<DapAssembly> assembly;

    public List <DapResource> getResources ()
    {
        return resources;
    }

    public void setResources (List <DapResource> resources)
    {
        this.resources = resources;
    }

    public List <DapAssembly> getAssembly ()
    {
        return assembly;
    }

    public void setAssembly (List <DapAssembly> assembly)
    {
        this.assembly = assembly;
    }

    /**
     * Example: with no resources and one page with refId r1 and page 2, the result is <?xml
     * version="1.0"?><dap><assembly><page ref-id="r1" resource-page-no="2" /></assembly></dap>. A
     * list that fails Is.notEmpty drops its whole section, tags included.
     */
    public String toXmlString() {
        StringBuilder xmlBuilder = new StringBuilder("<?xml version=\"1.0\"?><dap>");

        if(Is.notEmpty(resources)) {
            xmlBuilder.append("<resources>");

            for(DapResource dapResource : resources) {
                xmlBuilder.append(dapResource.toString());
            }

            xmlBuilder.append("</resources>");
        }

        if(Is.notEmpty(assembly)) {
            xmlBuilder.append("<assembly>");

            for(DapAssembly dapAssembly : assembly)
            {
                xmlBuilder.append(dapAssembly.toString());
            }

            xmlBuilder.append("</assembly>");
        }
        xmlBuilder.append("</dap>");
        return xmlBuilder.toString();
    }

}
