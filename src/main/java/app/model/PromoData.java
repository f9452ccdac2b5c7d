package app.model;

/**
 * One promotion read from the promotions mailbox: its id (the sent time in ms), sender address,
 * whole body, date and subject, the saved image's path, and the title, subtitle and link taken
 * from the body. Every text starts empty, never null.
 */
public final class PromoData {
    public String id = "";
    public String andres = "";
    public String mensaje = "";
    public String fecha = "";
    public String sujetc = "";
    public String imagePath = "";
    public String link = "";
    public String title = "";
    public String description = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAndres() {
        return andres;
    }

    public void setAndres(String andres) {
        this.andres = andres;
    }

    public String getMessage() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getSujetc() {
        return sujetc;
    }

    public void setSujetc(String sujetc) {
        this.sujetc = sujetc;
    }

    public String getRutaImage() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return link;
    }

    public void setUrl(String url) {
        this.link = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtile() {
        return description;
    }

    public void setSubtitle(String subtitle) {
        this.description = subtitle;
    }
}
