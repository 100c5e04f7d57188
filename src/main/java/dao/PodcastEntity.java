package dao;

/** A row of the podcasts table (greenDAO entity of PodcastDao). */
public class PodcastEntity {
    private Long id;
    private String name;
    private String artistName;
    private String description;
    private String artworkUrl;

    public PodcastEntity() {
    }

    public PodcastEntity(Long id, String name, String artistName, String description, String artworkUrl) {
        this.id = id;
        this.name = name;
        this.artistName = artistName;
        this.description = description;
        this.artworkUrl = artworkUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }
}
