package com.seldavex.pdf.pg.entity.dap;

/**
 * A resource of a dap document, referred to by the assembly pages through its id.
 */
public class DapResource
{
    private String id;

    private String uri;

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getUri ()
    {
        return uri;
    }

    public void setUri (String uri)
    {
        this.uri = uri;
    }

    @Override
    public String toString ()
    {
        return String.format("<resource id=\"%s\" uri=\"%s\" />", id, uri);
    }
}
