/*
 * Holds one page of a DAP assembly, a reference id and a resource page number, both kept as
 * strings; toString renders them as one self-closing page element.
 */
package com.seldavex.pdf.pg.entity.dap;

/**
 * Assembly information.
 */
public class DapAssembly
{
    private String refId;

    private String resourcePageNo;

    public String getRefId ()
    {
        return refId;
    }

    public void setRefId (String refId)
    {
        this.refId = refId;
    }

    public String getResourcePageNo ()
    {
        return resourcePageNo;
    }

    public void setResourcePageNo (String resourcePageNo)
    {
        this.resourcePageNo = resourcePageNo;
    }

    @Override
    public String toString ()
    {
        return String.format("<page ref-id=\"%s\" resource-page-no=\"%s\" />", refId, resourcePageNo);

    }
}
