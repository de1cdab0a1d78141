{
 "WildPhotoEditor": [
  {
   "name": "Blue Frames",
   "logo": "https://moreapps-host.example/moreapps/logo/1.png",
   "package": "com.example.frames",
   "image": "https://moreapps-host.example/moreapps/image/1.png"
  },
  {
   "name": "Teal Stickers",
   "logo": "https://moreapps-host.example/moreapps/logo/2.png",
   "package": "com.example.stickers",
   "image": "https://moreapps-host.example/moreapps/image/2.png"
  },
  {
   "name": "Orange Collage",
   "logo": "https://moreapps-host.example/moreapps/logo/3.png",
   "package": "com.example.collage",
   "image": "https://moreapps-host.example/moreapps/image/3.png"
  }
 ]
}
